/*
 * Deletes invitationCodes/<code> when a Completable built on this class is subscribed, matching
 * the repository's removeInvitationCode. The nested listeners complete the emitter on success or
 * pass on the task's exception. Both callbacks run on the main thread.
 */
package app.auth.firebase

import com.google.android.gms.tasks.Task
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class InvitationCodeObservable(repository : FirebaseAuthRepository, code : String) : CompletableOnSubscribe
{
    private var repository : FirebaseAuthRepository? = null
    private var code : String? = null

    init
    {
        this.repository = repository
        this.code = code
    }

    override fun subscribe(emitter : CompletableEmitter)
    {
        // code names the child under invitationCodes and must be non-null.
        val task : Task<Void> = repository!!.db.getReference("invitationCodes").child(code!!).removeValue()

        // TaskExecutors.MAIN_THREAD delivers both callbacks on the main thread, whichever thread
        // subscribed. Each subscription issues its own removeValue with listeners bound to its own
        // emitter.
        task.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, InvitationCodeSuccessListener<Void>(emitter))
        task.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, InvitationCodeFailureListener(emitter))
    }

    class InvitationCodeSuccessListener<TResult>(emitter : CompletableEmitter) : com.google.android.gms.tasks.OnSuccessListener<Void>
    {
        private var emitter : CompletableEmitter? = null

        init
        {
            this.emitter = emitter
        }

        override fun onSuccess(o : Void?)
        {
            emitter!!.onComplete()
        }
    }

    class InvitationCodeFailureListener(publisher : CompletableEmitter) : com.google.android.gms.tasks.OnFailureListener
    {
        private var emitter : CompletableEmitter? = null

        init
        {
            this.emitter = publisher
        }

        override fun onFailure(e : Exception)
        {
            emitter!!.onError(e)
        }
    }
}
