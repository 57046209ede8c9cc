/*
 * Returns, on every call(), the Invitation given to its constructor, as a Callable typed to Any.
 */
package app.auth.firebase

import com.dallemex.smartlock.data.Invitation

import java.util.concurrent.Callable

class InvitationSupplier<V>(invitation : Invitation) : Callable<Any>
{
    private var invitation : Invitation? = null

    init
    {
        this.invitation = invitation
    }

    override fun call() : Any
    {
        return invitation!!
    }
}
