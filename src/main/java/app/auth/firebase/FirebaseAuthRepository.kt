package app.auth.firebase

import a.f.b.k.a_2
import a.f.b.k.m_2
import a.f.b.k.t_2
import a.f.b.q.b0
import app.util.InvalidUserException
import com.google.firebase.database.DatabaseException
import com.dallemex.smartlock.data.LockLog
import com.dallemex.smartlock.data.User
import o.a.f0
import o.a.w
import o.a.x

/**
 * Emits the currentLockState value of one lock at lockPaths[lockIndex]/lockId. lockIndex must be a
 * valid index into repository.lockPaths, or subscribe throws before anything is attached.
 */
class LockStateObservable<T>(repository : FirebaseAuthRepository, lockIndex : Int, lockId : String) : x<Boolean>
{
    private var repository : FirebaseAuthRepository? = null
    private var lockIndex : Int = 0
    private var lockId : String? = null

    init
    {
        this.repository = repository
        this.lockIndex = lockIndex
        this.lockId = lockId
    }

    override fun subscribe(publisher : w<Boolean>)
    {
        val listener = LockStateListener(publisher)
        val repository = this.repository!!

        // cancel() rebuilds this same path and passes this same listener instance to c(), so the
        // path here and there must stay identical.
        repository.database.a(repository.lockPaths[lockIndex]).a(lockId!!).a("currentLockState").b(listener)

        // stop listening for lock state changes once the subscriber goes away
        (publisher as o.a.p0.e.e.b0.a_2<Boolean>).a(object : o.a.o0.f
        {
            override fun cancel()
            {
                repository.database.a(repository.lockPaths[lockIndex]).a(lockId!!).a("currentLockState").c(listener)
            }
        })
    }
}

class LockStateListener(emitter : w<Boolean>) : t_2
{
    private var emitter : w<Boolean>? = null

    init
    {
        this.emitter = emitter
    }

    override fun a(dataSnapshot : a_2)
    {
        // A stored false and a missing or null value both become false, so subscribers cannot tell
        // them apart.
        val isLocked : Boolean? = dataSnapshot.a(Boolean::class.java)

        emitter!!.onNext(isLocked ?: false)
    }

    // A database error ends the stream; no further lock states arrive after it.
    override fun a(databaseError : a.f.b.k.b)
    {
        emitter!!.onError(databaseError.a())
    }
}

/**
 * Keeps the query and listener together so cancel() hands back the exact listener instance given
 * at construction.
 */
class LockLogCancellable(query : m_2, listener : LockLogListener) : o.a.o0.f
{
    private var query : m_2? = null
    private var listener : LockLogListener? = null

    init
    {
        this.query = query
        this.listener = listener
    }

    override fun cancel()
    {
        query!!.c(listener)
    }
}

class LockLogListener(publisher : w<List<LockLog>>) : t_2
{
    private var emitter : w<List<LockLog>>? = null

    init
    {
        this.emitter = publisher
    }

    // A new list is built for every snapshot. A child that fails to convert is printed and skipped
    // rather than ending the stream, so the list can be shorter than the child count. A snapshot
    // with no children emits an empty list.
    override fun a(dataSnapshot : a_2)
    {
        val logs : ArrayList<LockLog> = ArrayList()

        for (data in dataSnapshot.a())
        {
            var log : LockLog?

            try
            {
                log = a.f.b.k.x.y0.p.a_2.a(data.a_5.f.getValue(), LockLog::class.java)
            }catch (e : Exception)
            {
                e.printStackTrace()
                log = null
            }

            if(log != null)
                logs.add(log)
        }

        emitter!!.onNext(logs)
    }

    override fun a(databaseError : a.f.b.k.b)
    {
        emitter!!.onError(databaseError.a())
    }
}

class StringValueListener(emitter : f0<String>) : t_2
{
    private var emitter : f0<String>? = null

    init
    {
        this.emitter = emitter
    }

    override fun a(dataSnapshot : a_2)
    {
        try
        {
            (emitter as o.a.p0.e.g.d.a_2<String>).a(a.f.b.k.x.y0.p.a_2.a(dataSnapshot.a_5.f.getValue(), String::class.java)!!)
        }catch (e : Exception)
        {
            // a missing value or a failed conversion ends the single with an error
            if (!(emitter as o.a.p0.e.g.d.a_2<String>).a(e))
                b0.b(e)
        }
    }

    override fun a(databaseError : a.f.b.k.b)
    {
        val error : DatabaseException = databaseError.a()

        if (!(emitter as o.a.p0.e.g.d.a_2<String>).a(error))
            b0.b(error)
    }
}

class SnapshotListener(emitter : f0<a_2>) : t_2
{
    private var emitter : f0<a_2>? = null

    init
    {
        this.emitter = emitter
    }

    // No check is made here, so the snapshot is delivered whether or not it holds a value.
    override fun a(dataSnapshot : a_2)
    {
        (emitter as o.a.p0.e.g.d.a_2<a_2>).a(dataSnapshot)
    }

    override fun a(databaseError : a.f.b.k.b)
    {
        val error : DatabaseException = databaseError.a()

        // hand the error to the global handler when the subscriber is already gone
        if (!(emitter as o.a.p0.e.g.d.a_2<a_2>).a(error))
            b0.b(error)
    }
}

class UserListener(emitter : f0<User>) : t_2
{
    private var emitter : f0<User>? = null

    init
    {
        this.emitter = emitter
    }

    // Fields absent from the snapshot keep the defaults from User(). A present field of the wrong
    // type throws at its cast, which discards the whole user rather than keeping the fields read
    // so far.
    override fun a(dataSnapshot : a_2)
    {
        var user : User?

        try
        {
            user = User()

            if (dataSnapshot.b("accountID"))
                user.accountID = dataSnapshot.a("accountID").b() as String

            if (dataSnapshot.b("emailAddress")) {
                user.emailAddress = dataSnapshot.a("emailAddress").b() as String
            }

            if (dataSnapshot.b("firstName"))
                user.firstName = dataSnapshot.a("firstName").b() as String

            if (dataSnapshot.b("lastName"))
                user.lastName = dataSnapshot.a("lastName").b() as String

            if (dataSnapshot.b("phoneNumber"))
                user.phoneNumber = dataSnapshot.a("phoneNumber").b() as String

            if (dataSnapshot.b("token"))
                user.token = dataSnapshot.a("token").b() as String

            if (dataSnapshot.b("createDate"))
                user.createDate = dataSnapshot.a("createDate").b() as String

            if (dataSnapshot.b("isValid"))
                user.isValid = dataSnapshot.a("isValid").b() as Boolean

            if (dataSnapshot.b("SMSVerification"))
                user.SMSVerification = dataSnapshot.a("SMSVerification").b() as Boolean

            if (dataSnapshot.b("termsAndConditions"))
                user.termsAndConditions = dataSnapshot.a("termsAndConditions").b() as Boolean

        }catch (e : Exception)
        {
            e.printStackTrace()
            user = null
        }

        // user is null only when the catch ran.
        if(user == null)
        {
            // Any conversion failure is reported as InvalidUserException; the original exception
            // is only printed.
            val error = InvalidUserException()

            if (!(emitter as o.a.p0.e.g.d.a_2<User>).a(error))
                b0.b(error)
        }else
        {
            (emitter as o.a.p0.e.g.d.a_2<User>).a(user)
        }
    }

    override fun a(databaseError : a.f.b.k.b)
    {
        val error : DatabaseException = databaseError.a()

        if (!(emitter as o.a.p0.e.g.d.a_2<User>).a(error))
            b0.b(error)
    }
}

/**
 * Completes the emitter on success; the result value, null included, is ignored.
 */
class RegisterSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<a.f.b.h.d>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : a.f.b.h.d?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

/**
 * The exception is passed to the emitter unchanged, with no fallback to b0.b as in the snapshot
 * listeners.
 */
class RegisterFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}

/**
 * Same rule as RegisterSuccessListener: the result is ignored and the emitter completes.
 */
class UpdateSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<a.f.b.h.d>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : a.f.b.h.d?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

class UpdateFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}

/**
 * The Void result is always null, so only the fact of success matters.
 */
class DeleteSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<Void>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : Void?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

class DeleteFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}

class SaveSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<a.f.b.h.d>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : a.f.b.h.d?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

class SaveFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}

class RemoveSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<Void>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : Void?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

class RemoveFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}

/**
 * The result object is dropped; callers get completion only.
 */
class ConfirmSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<a.f.b.o.n_2>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : a.f.b.o.n_2?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

class ConfirmFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}

class ResetSuccessListener<TResult>(publisher : o.a.d) : a.f.a.b.m.e<Void>
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : Void?)
    {
        (emitter as o.a.p0.e.a.b.a_2).a()
    }
}

class ResetFailureListener(publisher : o.a.d) : a.f.a.b.m.d
{
    private var emitter : o.a.d? = null

    init
    {
        this.emitter = publisher
    }

    override fun a(e : Exception)
    {
        (emitter as o.a.p0.e.a.b.a_2).a(e)
    }
}
