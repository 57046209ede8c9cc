/*
 * Adapts Google Play Services Task callbacks and Firebase Realtime Database ValueEventListener
 * callbacks to RxJava emitters, so that Firebase work can surface as a Completable or a Single.
 * Most classes come in pairs around one emitter type. The success half completes the emitter or
 * emits a value, and the failure half passes the exception to the same kind of emitter. Single
 * failure paths use tryOnError and fall back to RxJavaPlugins.onError, while the Completable
 * failure listeners call onError directly. InvitationAuthorityFunction turns an invitation into a
 * repository write, and LockStateListenerRemoval detaches a state listener when its subscription
 * is cancelled.
 */
package app.auth.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.database.DatabaseError
import io.reactivex.plugins.RxJavaPlugins
import com.google.firebase.iid.InstanceIdResult
import app.util.MissingDataException
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.database.DataSnapshot
import io.reactivex.CompletableEmitter
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Invitation
import com.dallemex.smartlock.data.Lock
import com.dallemex.smartlock.data.LockAuthority
import io.reactivex.SingleEmitter
import io.reactivex.functions.Cancellable
import io.reactivex.SingleOnSubscribe
import com.google.firebase.functions.HttpsCallableResult
import io.reactivex.functions.Function
import com.google.firebase.database.ValueEventListener

/**
 * Turns an accepted invitation into a stored permission.
 * Mode 0 stores a [LockAuthority] for the invitee, mode 1 an [Authority].
 */
class InvitationAuthorityFunction(
    val mode: Int,
    val repository: FirebaseAuthRepository
) : Function<Invitation, Any> {
    /**
     * The mode picks which record is built and written. The result is typed Any, so callers must
     * cast it to the Single made by Completable.toSingle. For example, mode 2 or -1 reaches the
     * else branch and throws NullPointerException instead of returning.
     */
    override fun apply(invitation: Invitation): Any {
        when (mode) {
            0 -> {
                // Each constructor argument except the third comes straight from the invitation.
                // The constant string fills the third slot.
                val authority = LockAuthority(
                    invitation.fullName, invitation.userType, "Keyhaven",
                    invitation.counter, invitation.startDate, invitation.endDate,
                    invitation.permissionType, invitation.repeatDays
                )
                // toSingle only runs the wrapped InvitationCallable after addLockAuthority's
                // Completable completes. If the write fails, the Single fails with that error and
                // emits no value.
                return repository.addLockAuthority(invitation.lockID, invitation.lockType, authority)
                    .toSingle(InvitationCallable<Invitation>(invitation))
            }
            1 -> {
                val authority = Authority(
                    invitation.lockID, "Keyhaven", invitation.userType,
                    invitation.lockType
                )
                // This follows the mode 0 path, but it writes an Authority and wraps the
                // invitation in InvitationSupplier instead.
                return repository.addAuthority(invitation.lockID, invitation.lockType, authority)
                    .toSingle(InvitationSupplier<Invitation>(invitation))
            }
            else -> throw NullPointerException()
        }
    }
}

/**
 * A Task<Void> reports a null result, so the argument is ignored and only the fact of success
 * matters.
 */
class SeventhCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

/**
 * Unlike the Single failure listeners below, this one makes no tryOnError check before signalling.
 */
class SeventhCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class FirstCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class FirstCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class EighthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class EighthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class SecondCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class SecondCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class NinthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class NinthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class ThirdCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class ThirdCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class TenthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class TenthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class EleventhCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class EleventhCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

/** Emits true when the call result is the boolean true or the string "true". */
class BooleanResultSuccessListener(val emitter: SingleEmitter<Boolean>) : OnSuccessListener<HttpsCallableResult> {
    override fun onSuccess(result: HttpsCallableResult) {
        // data is Any?, and == compares with equals. A String "true" or a Boolean true yields
        // true, while null, "TRUE", 1 or "yes" all yield false.
        val value = result.data == "true" || result.data == true
        emitter.onSuccess(value)
    }
}

/**
 * The star-projected emitter lets this class serve a Single of any element type.
 */
class BooleanResultFailureListener(val emitter: SingleEmitter<*>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // When the emitter doesn't take the error, it goes to RxJavaPlugins.onError so the failure is still
        // reported.
        if (!emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception)
        }
    }
}

class TwelfthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class TwelfthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class FourthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class FourthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

/** Completes on task completion, whether it succeeded or not. */
class ThirteenthCompletableCompleteListener(val emitter: CompletableEmitter) : OnCompleteListener<Void> {
    /**
     * Play Services calls onComplete for success, failure and cancellation alike. If
     * ThirteenthCompletableFailureListener is attached to the same emitter, whichever listener
     * runs first terminates it.
     */
    override fun onComplete(task: Task<Void>) {
        emitter.onComplete()
    }
}

class ThirteenthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

/**
 * The emitted value is fixed when the listener is built and does not come from the task, whose
 * result is Void. This lets a write-only task still produce a String.
 */
class FirstStringSuccessListener(val emitter: SingleEmitter<String>, val value: String) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onSuccess(value)
    }
}

class FirstStringFailureListener(val emitter: SingleEmitter<*>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // tryOnError returns false once the emitter is disposed or already terminated, so the
        // exception is then handed to the global handler.
        if (!emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception)
        }
    }
}

class FourteenthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class FourteenthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

/**
 * This matches FirstStringSuccessListener: it emits the stored value and ignores the null Void
 * result.
 */
class SecondStringSuccessListener(val emitter: SingleEmitter<String>, val value: String) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onSuccess(value)
    }
}

class SecondStringFailureListener(val emitter: SingleEmitter<*>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        if (!emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception)
        }
    }
}

class FifthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class FifthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

class SixthCompletableSuccessListener(val emitter: CompletableEmitter) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onComplete()
    }
}

class SixthCompletableFailureListener(val emitter: CompletableEmitter) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}

/** Emits the instance id token of this installation. */
object TokenObservable : SingleOnSubscribe<String> {
    /**
     * Each subscription asks FirebaseInstanceId for instanceId again and attaches a fresh pair of
     * listeners, so nothing is shared between subscribers.
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val id = FirebaseInstanceId.getInstance()
        val task: Task<InstanceIdResult> = id.instanceId
        // Both listeners run on TaskExecutors.MAIN_THREAD, so success and failure reach the emitter the same way.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, TokenSuccessListener(emitter))
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureForwarder(emitter))
    }

    class TokenSuccessListener(val emitter: SingleEmitter<String>) : OnSuccessListener<InstanceIdResult> {
        override fun onSuccess(result: InstanceIdResult) {
            // The emitter receives only the token string, and the rest of the InstanceIdResult is
            // dropped.
            val token = result.token
            emitter.onSuccess(token)
        }
    }

    /**
     * The star projection lets this forwarder serve any Single, not only the String one used here.
     */
    class FailureForwarder(val emitter: SingleEmitter<*>) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            if (!emitter.tryOnError(exception)) {
                RxJavaPlugins.onError(exception)
            }
        }
    }
}

/** Collects the readable lock authorities below a node, keyed by child key. */
class LockAuthoritiesListener(val emitter: SingleEmitter<HashMap<String, LockAuthority>>) : ValueEventListener {
    /**
     * Every direct child is read as a LockAuthority and kept under its key. Children that fail to
     * convert are logged and skipped. For example, a node with three children, one of them
     * malformed, emits a map of two entries. A node with no children emits an empty map rather
     * than an error.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val map = HashMap<String, LockAuthority>()
        val children: Iterable<DataSnapshot> = dataSnapshot.children
        for (child in children) {
            // getValue throws when the stored data does not fit LockAuthority. The catch confines
            // that failure to the single child.
            val authority: LockAuthority? = try {
                child.getValue(LockAuthority::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            if (authority != null) {
                // Entries with a null key are dropped, so every key in the result map is non-null.
                val key = child.key
                if (key != null) {
                    map[key] = authority
                }
            }
        }
        emitter.onSuccess(map)
    }

    override fun onCancelled(error: DatabaseError) {
        // The DatabaseError is converted so RxJava receives a Throwable. The handling then follows
        // the tryOnError fallback used elsewhere.
        val exception = error.toException()
        if (!emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception)
        }
    }
}

/** Emits the lock stored at the node, or fails when it can't be read. */
class LockListener(val emitter: SingleEmitter<Lock>) : ValueEventListener {
    /**
     * An absent node, which gives a null value, and a conversion exception both end in
     * MissingDataException. A subscriber therefore cannot tell those two cases apart, and the
     * conversion exception reaches only the log.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        var lock: Lock? = null
        try {
            lock = dataSnapshot.getValue(Lock::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (lock == null) {
            val error = MissingDataException()
            // MissingDataException is created here, not thrown, and it reaches the subscriber
            // through the same tryOnError fallback as database errors.
            if (!emitter.tryOnError(error)) {
                RxJavaPlugins.onError(error)
            }
        } else {
            emitter.onSuccess(lock)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        val exception = error.toException()
        if (!emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception)
        }
    }
}

/** Detaches the lock state listener when the subscription is cancelled. */
class LockStateListenerRemoval(
    val observable: LockStateObservable<*>,
    val listener: LockStateListener
) : Cancellable {
    /**
     * The path is rebuilt from the observable's lockType and lockID as
     * lockPaths[lockType]/lockID/currentLockState. Firebase removes a listener only from the
     * reference it was added to, so this path must match the one used at registration. The !!
     * throws NullPointerException if the observable has no repository.
     */
    override fun cancel() {
        val repository = observable.repository
        repository!!.db.getReference(repository.lockPaths[observable.lockType]).child(observable.lockID)
            .child("currentLockState").removeEventListener(listener)
    }
}
