/*
 * Turns authority events into repository calls and posts the results through LiveData. Fetch
 * results replace the whole map in authoritiesLiveData, while a successful delete is emitted once
 * through deleteResultLiveData. Each subscription is added to disposables, and failures go to
 * errorEvents.
 */
package app.di.lockusers

import common.util.rx.extensions.subscribeWithErrors
import common.util.rx.extensions.withLoadingState
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.core.LockRepository
import app.util.SingleEventLiveData
import com.dallemex.smartlock.data.LockAuthority

class AuthorityViewModel(val repository: LockRepository): BaseViewModel<AuthorityEvent>() {
    val authoritiesLiveData = MutableLiveData<HashMap<String, LockAuthority>>()
    val deleteResultLiveData = SingleEventLiveData<Pair<String, LockAuthority>>()

    override fun handleEvent(event: AuthorityEvent) {
        when(event) {
            is AuthorityEvent.OnGetLockAuthorities -> {
                disposables.add(repository.getLockAuthorities(event.lockId, event.lockType)
                        .subscribeWithErrors(this, errorEvents) {
                            authoritiesLiveData.postValue(it)
                        })

            }

            is AuthorityEvent.OnDeleteLockAuthority -> {
                // deleteAuthority's completion is turned into a Single whose value is the event's
                // own pair, so observers learn which entry was removed. Only this request drives
                // loadingState.
                disposables.add(repository.deleteAuthority(event.authority.id, event.authority.lockType, event.lockAuthority.first)
                        .toSingle(LockAuthorityCallable<Pair<String, LockAuthority>>(event))
                        .withLoadingState(loadingState)
                        .subscribeWithErrors(this, errorEvents) {
                            deleteResultLiveData.postValue(it)
                        })
            }
        }
    }
}
