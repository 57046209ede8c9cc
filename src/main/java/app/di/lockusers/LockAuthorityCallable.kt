/*
 * Returns a delete event's authority pair as the Callable's result, cast to V.
 */
package app.di.lockusers

import java.util.concurrent.Callable

class LockAuthorityCallable<V>(private val event: AuthorityEvent.OnDeleteLockAuthority): Callable<V> {
    override fun call(): V? = event.lockAuthority as? V
}
