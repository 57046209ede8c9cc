/*
 * Events for AuthorityViewModel: one fetches a lock's authorities, the other deletes one authority
 * entry.
 */
package app.di.lockusers

import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.LockAuthority

sealed class AuthorityEvent {
    data class OnGetLockAuthorities(val lockId: String, val lockType: Int): AuthorityEvent()
    data class OnDeleteLockAuthority(val authority: Authority, val lockAuthority: Pair<String, LockAuthority>): AuthorityEvent()
}
