package app.auth.firebase

import a.f.a.b.m.c0
import o.a.d
import o.a.f

class UserValidityObservable(repository : FirebaseAuthRepository) : f
{
    private var repository : FirebaseAuthRepository? = null

    init
    {
        this.repository = repository
    }

    override fun a(emitter : d)
    {
        // Writes true to users/<current user id>/isValid. getUserId() must return non-null, or
        // this throws before any write starts.
        val task = repository!!.database.a("users").a(repository!!.getUserId()!!).a("isValid").a(true) as c0<Void>

        // The emitter completes only after the write task succeeds; a failure forwards its
        // exception unchanged.
        task.a(a.f.a.b.m.i.a, UserValiditySuccessListener<Void>(emitter))
        task.a(a.f.a.b.m.i.a, UserValidityFailureListener(emitter))
    }

    class UserValiditySuccessListener<TResult>(emitter : d) : a.f.a.b.m.e<Void>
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

    class UserValidityFailureListener(emitter : d) : a.f.a.b.m.d
    {
        private var emitter : d? = null

        init
        {
            this.emitter = emitter
        }

        override fun a(e : Exception)
        {
            (emitter as o.a.p0.e.a.b.a_2).a(e)
        }
    }
}
