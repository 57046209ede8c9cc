/*
 * Looks up an invitation code for a Single. It reads the whole invitationCodes node once and
 * succeeds with the Invitation stored under the code. It fails with InvalidInvitationException
 * when that child is absent or cannot be converted. A database cancellation passes on the
 * DatabaseException. Every error path uses tryOnError, falling back to RxJavaPlugins.onError once
 * the subscriber is gone.
 */
package app.auth.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ValueEventListener
import io.reactivex.plugins.RxJavaPlugins
import app.util.InvalidInvitationException
import com.google.firebase.database.DatabaseException
import com.dallemex.smartlock.data.Invitation
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class InvitationLookup<T>(repository : FirebaseAuthRepository, code : String) : SingleOnSubscribe<Invitation>
{
    private var repository : FirebaseAuthRepository? = null
    private var code : String? = null

    init
    {
        this.repository = repository
        this.code = code
    }

    override fun subscribe(emitter : SingleEmitter<Invitation>)
    {
        // Unlike the repository's getInvitationFromCode, which reads only invitationCodes/<code>,
        // this fetches every code and then picks one child.
        repository!!.db.getReference("invitationCodes").addListenerForSingleValueEvent(object : ValueEventListener
        {
            override fun onDataChange(dataSnapshot : DataSnapshot)
            {
                // an empty node means the code does not exist
                if(!dataSnapshot.child(code!!).exists())
                {
                    val error = InvalidInvitationException()

                    if (!emitter.tryOnError(error))
                        RxJavaPlugins.onError(error)

                }else
                {
                    val adminCode : DataSnapshot = dataSnapshot.child(code!!)
                    var invitation : Invitation? = null

                    try
                    {
                        // getValue throws when the stored fields do not fit Invitation. The
                        // exception is printed and invitation stays null, which leads to the same
                        // InvalidInvitationException as a missing code.
                        invitation = adminCode.getValue(Invitation::class.java)
                    }catch (e : Exception)
                    {
                        e.printStackTrace()
                    }

                    if(invitation != null)
                    {
                        emitter.onSuccess(invitation)
                    }else
                    {
                        val error = InvalidInvitationException()

                        if (!emitter.tryOnError(error))
                            RxJavaPlugins.onError(error)
                    }
                }
            }

            // Errors go to the emitter, or to RxJavaPlugins.onError when the emitter no longer accepts them.
            override fun onCancelled(databaseError : com.google.firebase.database.DatabaseError)
            {
                val error : DatabaseException = databaseError.toException()

                if (!emitter.tryOnError(error))
                    RxJavaPlugins.onError(error)
            }
        })
    }
}
