package app.auth.firebase

import a.f.a.b.m.c0
import o.a.d
import o.a.f

class InvitationCodeObservable(repository : FirebaseAuthRepository, code : String) : f
{
    private var repository : FirebaseAuthRepository? = null
    private var code : String? = null

    init
    {
        this.repository = repository
        this.code = code
    }

    // Both listeners share this one emitter: success completes it, and failure forwards the task's
    // exception unchanged.
    override fun a(emitter : d)
    {
        // code names the child under invitationCodes and must be non-null. The cast fails at
        // runtime if c() returns anything other than c0.
        val task = repository!!.database.a("invitationCodes").a(code!!).c() as c0<Void>

        task.a(a.f.a.b.m.i.a, InvitationCodeSuccessListener<Void>(emitter))
        task.a(a.f.a.b.m.i.a, InvitationCodeFailureListener(emitter))
    }

    class InvitationCodeSuccessListener<TResult>(emitter : d) : a.f.a.b.m.e<Void>
    {
        private var emitter : d? = null

        init
        {
            this.emitter = emitter
        }

        override fun onSuccess(o : Void?)
        {
            (emitter as o.a.p0.e.a.b.a_2).a()
        }
    }

    class InvitationCodeFailureListener(publisher : d) : a.f.a.b.m.d
    {
        private var emitter : d? = null

        init
        {
            this.emitter = publisher
        }

        override fun a(e : Exception)
        {
            (emitter as o.a.p0.e.a.b.a_2).a(e)
        }
    }
}
