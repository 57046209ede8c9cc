package app.auth.firebase

import a.f.b.k.a_2
import a.f.b.k.t_2
import a.f.b.q.b0
import app.util.InvalidInvitationException
import com.google.firebase.database.DatabaseException
import com.dallemex.smartlock.data.Invitation
import o.a.f0
import o.a.h0

class InvitationLookup<T>(repository : FirebaseAuthRepository, code : String) : h0<Invitation>
{
    private var repository : FirebaseAuthRepository? = null
    private var code : String? = null

    init
    {
        this.repository = repository
        this.code = code
    }

    /**
     * The listener is given the invitationCodes node and looks up the child named code itself.
     */
    override fun subscribe(emitter : f0<Invitation>)
    {
        repository!!.database.a("invitationCodes").a(object : t_2
        {
            override fun a(dataSnapshot : a_2)
            {
                // an empty node means the code does not exist
                if(dataSnapshot.a(code!!).a_5.f.isEmpty())
                {
                    val error = InvalidInvitationException()

                    if (!(emitter as o.a.p0.e.g.d.a_2<Invitation>).a(error))
                        b0.b(error)

                }else
                {
                    // A child that exists but fails to convert, or converts to null, raises the
                    // same InvalidInvitationException as a missing code, so callers cannot tell
                    // the cases apart.
                    val adminCode : a_2 = dataSnapshot.a(code!!)
                    var invitation : Invitation? = null

                    try
                    {
                        invitation = a.f.b.k.x.y0.p.a_2.a(adminCode.a_5.f.getValue(), Invitation::class.java)
                    }catch (e : Exception)
                    {
                        e.printStackTrace()
                    }

                    if(invitation != null)
                    {
                        (emitter as o.a.p0.e.g.d.a_2<Invitation>).a(invitation)
                    }else
                    {
                        val error = InvalidInvitationException()

                        if (!(emitter as o.a.p0.e.g.d.a_2<Invitation>).a(error))
                            b0.b(error)
                    }
                }
            }

            // Errors go to the emitter, or to b0.b when the emitter no longer accepts them.
            override fun a(databaseError : a.f.b.k.b)
            {
                val error : DatabaseException = databaseError.a()

                if (!(emitter as o.a.p0.e.g.d.a_2<Invitation>).a(error))
                    b0.b(error)
            }
        })
    }
}
