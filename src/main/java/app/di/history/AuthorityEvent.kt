/*
 * Requests to reload the authorities, or to switch the lock type and then reload.
 */
package app.di.history

sealed class AuthorityEvent {

    object LoadAuthorities : AuthorityEvent()

    data class OnSetLockType(
        val lockType: Int
    ) : AuthorityEvent()
}
