package app.auth.firebase

import a.f.a.b.m.c
import a.f.a.b.m.d
import a.f.a.b.m.e
import a.f.a.b.m.g
import a.f.a.b.m.i
import a.f.b.k.b
import a.f.b.k.t_2
import a.f.b.o.n_2
import a.f.b.q.b0
import a.f.b.q.k
import app.errors.MissingDataException
import com.google.firebase.iid.FirebaseInstanceId
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Invitation
import com.dallemex.smartlock.data.Lock
import com.dallemex.smartlock.data.LockAuthority
import o.a.f0
import o.a.h0
import o.a.o0.f
import o.a.o0.o_2

/**
 * Turns an accepted invitation into a stored permission.
 * Mode 0 stores a [LockAuthority] for the invitee, mode 1 an [Authority].
 */
class InvitationAuthorityFunction(
    val mode: Int,
    val repository: FirebaseAuthRepository
) : o_2<Invitation, Any> {
    /**
     * Any mode other than 0 or 1 throws NullPointerException, so callers must pass one of these
     * two values.
     */
    override fun apply(invitation: Invitation): Any {
        when (mode) {
            0 -> {
                // The invitee's name, type, counter, date range, permission type and repeat days
                // are copied unchanged; only the third field is the fixed "Keyhaven".
                val authority = LockAuthority(
                    invitation.fullName, invitation.userType, "Keyhaven",
                    invitation.counter, invitation.startDate, invitation.endDate,
                    invitation.permissionType, invitation.repeatDays
                )
                // The continuation gets the same invitation, so it can act on it once the write's
                // task has been chained.
                return repository.updateLockAuthority(invitation.lockID, invitation.lockType, authority)
                    .a(LockAuthorityContinuation(invitation))
            }
            1 -> {
                val authority = Authority(
                    invitation.lockID, "Keyhaven", invitation.userType,
                    invitation.lockType
                )
                return repository.addAuthority(invitation.lockID, invitation.lockType, authority)
                    .a(AuthorityContinuation(invitation))
            }
            else -> throw NullPointerException()
        }
    }
}

/**
 * The task yields Void, so success only completes the emitter and carries no value.
 */
class SeventhCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class SeventhCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class FirstCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class FirstCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class EighthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class EighthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class SecondCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class SecondCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class NinthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class NinthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class ThirdCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class ThirdCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class TenthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class TenthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class EleventhCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class EleventhCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

/** Emits true when the call result is the boolean true or the string "true". */
class BooleanResultSuccessListener(val emitter: f0<Boolean>) : e<n_2> {
    override fun onSuccess(result: n_2) {
        // Only the boolean true or the exact string "true" count as true; null, "TRUE", 1 or any
        // other value all emit false.
        val value = result.a == "true" || result.a == true
        emitter.a(value)
    }
}

class BooleanResultFailureListener(val emitter: f0<*>) : d {
    override fun a(exception: Exception) {
        // When the emitter doesn't take the error, it goes to b0.b so the failure is still
        // reported.
        if (!emitter.a(exception)) {
            b0.b(exception)
        }
    }
}

class TwelfthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class TwelfthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class FourthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class FourthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

/** Completes on task completion, whether it succeeded or not. */
class ThirteenthCompletableCompleteListener(val emitter: o.a.d) : c<Void> {
    /**
     * This runs on any outcome, so a failed task still completes the emitter here.
     */
    override fun a(task: g<Void>) {
        emitter.a()
    }
}

class ThirteenthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

/**
 * The task yields Void, so the value given at construction is what gets emitted.
 */
class FirstStringSuccessListener(val emitter: f0<String>, val value: String) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a(value)
    }
}

class FirstStringFailureListener(val emitter: f0<*>) : d {
    override fun a(exception: Exception) {
        if (!emitter.a(exception)) {
            b0.b(exception)
        }
    }
}

class FourteenthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class FourteenthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class SecondStringSuccessListener(val emitter: f0<String>, val value: String) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a(value)
    }
}

class SecondStringFailureListener(val emitter: f0<*>) : d {
    override fun a(exception: Exception) {
        if (!emitter.a(exception)) {
            b0.b(exception)
        }
    }
}

class FifthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class FifthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

class SixthCompletableSuccessListener(val emitter: o.a.d) : e<Void> {
    override fun onSuccess(result: Void?) {
        emitter.a()
    }
}

class SixthCompletableFailureListener(val emitter: o.a.d) : d {
    override fun a(exception: Exception) {
        emitter.a(exception)
    }
}

/** Emits the instance id token of this installation. */
object TokenObservable : h0<String> {
    override fun subscribe(emitter: f0<String>) {
        val id = FirebaseInstanceId.g()
        // The token is requested with the "*" scope for the id derived from id.b.
        val task: g<a.f.b.q.a_2> = id.a(k.a(id.b), "*")
        // Both listeners run on i.a, so success and failure reach the emitter the same way.
        task.a(i.a, TokenSuccessListener(emitter))
        task.a(i.a, FailureForwarder(emitter))
    }

    class TokenSuccessListener(val emitter: f0<String>) : e<a.f.b.q.a_2> {
        override fun onSuccess(result: a.f.b.q.a_2) {
            val token = result.a()
            emitter.a(token)
        }
    }

    class FailureForwarder(val emitter: f0<*>) : d {
        override fun a(exception: Exception) {
            if (!emitter.a(exception)) {
                b0.b(exception)
            }
        }
    }
}

/** Collects the readable lock authorities below a node, keyed by child key. */
class LockAuthoritiesListener(val emitter: f0<HashMap<String, LockAuthority>>) : t_2 {
    override fun a(dataSnapshot: a.f.b.k.a_2) {
        val map = HashMap<String, LockAuthority>()
        // An empty node yields an empty map rather than an error.
        val children: Iterable<a.f.b.k.a_2> = dataSnapshot.a()
        for (child in children) {
            val authority: LockAuthority? = try {
                // A child that can't be read as a LockAuthority is logged and skipped, so one bad
                // entry doesn't fail the whole read.
                a.f.b.k.x.y0.p.a_2.a(child.a_5.f.value, LockAuthority::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            if (authority != null) {
                // Entries without a key are dropped as well, so the map may hold fewer entries
                // than the node has children.
                val key = child.b.b()
                if (key != null) {
                    map[key] = authority
                }
            }
        }
        // The map is emitted once per snapshot and holds only the children that parsed.
        emitter.a(map)
    }

    override fun a(error: b) {
        val exception = error.a()
        if (!emitter.a(exception)) {
            b0.b(exception)
        }
    }
}

/** Emits the lock stored at the node, or fails when it can't be read. */
class LockListener(val emitter: f0<Lock>) : t_2 {
    override fun a(dataSnapshot: a.f.b.k.a_2) {
        var lock: Lock? = null
        try {
            // A parse exception leaves lock null and ends up in the same branch as a missing
            // value.
            lock = a.f.b.k.x.y0.p.a_2.a(dataSnapshot.a_5.f.value, Lock::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Both an absent node and an unreadable one surface as MissingDataException, not as a null
        // lock.
        if (lock == null) {
            val error = MissingDataException()
            if (!emitter.a(error)) {
                b0.b(error)
            }
        } else {
            emitter.a(lock)
        }
    }

    override fun a(error: b) {
        val exception = error.a()
        if (!emitter.a(exception)) {
            b0.b(exception)
        }
    }
}

/** Detaches the lock state listener when the subscription is cancelled. */
class LockStateListenerRemoval(
    val observable: FirebaseAuthRepository.LockStateObservable,
    val listener: LockStateListener
) : f {
    override fun cancel() {
        val repository = observable.repository
        // The path lockPaths[lockType]/lockID/"currentLockState" must name the node the listener
        // watches, or this call won't detach it.
        repository.database.a(repository.lockPaths[observable.lockType]).a(observable.lockID)
            .a("currentLockState").c(listener)
    }
}
