/*
 * Sets users/<uid>/isValid to true for the signed-in user when subscribed. It completes on success
 * or passes on the task's exception, with both callbacks on the main thread. Writing that one
 * child with setValue has the same effect on isValid as the repository's updateUserIsValid.
 */
package app.auth.firebase

import com.google.android.gms.tasks.Task
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class UserValidityObservable(repository : FirebaseAuthRepository) : CompletableOnSubscribe
{
    private var repository : FirebaseAuthRepository? = null

    init
    {
        this.repository = repository
    }

    override fun subscribe(emitter : CompletableEmitter)
    {
        // No sign-in check comes before getUserId()!!. With nobody signed in it throws inside
        // subscribe, and Completable.create turns that into an error, so no write happens.
        val task : Task<Void> = repository!!.db.getReference("users").child(repository!!.getUserId()!!).child("isValid").setValue(true)

        task.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, UserValiditySuccessListener<Void>(emitter))
        task.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, UserValidityFailureListener(emitter))
    }

    class UserValiditySuccessListener<TResult>(emitter : CompletableEmitter) : com.google.android.gms.tasks.OnSuccessListener<Void>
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

    class UserValidityFailureListener(emitter : CompletableEmitter) : com.google.android.gms.tasks.OnFailureListener
    {
        private var emitter : CompletableEmitter? = null

        init
        {
            this.emitter = emitter
        }

        override fun onFailure(e : Exception)
        {
            emitter!!.onError(e)
        }
    }
}
