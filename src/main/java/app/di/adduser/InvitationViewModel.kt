/*
 * Keeps a list of the current user's authorities filtered by lock type. The list is reloaded at
 * start, whenever the filter changes, and on each LocksChangedEvent. Every repository subscription
 * goes into disposables, and results reach the view through the authorities and message LiveData.
 */
package app.di.adduser

import androidx.lifecycle.MutableLiveData
import app.util.subscribeWithErrors
import app.util.withLoading
import app.base.BaseViewModel
import app.core.LockRepository
import app.lock.mode.LockMode
import app.util.LocksChangedEvent
import app.util.EventBus
import com.google.firebase.database.DataSnapshot
import com.dallemex.smartlock.data.Authority

class InvitationViewModel(val repository: LockRepository) : BaseViewModel<InvitationEvent>() {
    val authorities = MutableLiveData<List<Authority>>()
    val lockTypeFilter = MutableLiveData<Int>()
    val message = MutableLiveData<String>()

    init {
        // Set before the first refresh, so the initial load reads single locks.
        lockTypeFilter.value = 1
        // Any LocksChangedEvent on EventBus, for example from NotifyAction, reloads the list.
        disposables.add(EventBus.observe(LocksChangedEvent::class.java).subscribe {
            handleEvent(InvitationEvent.RefreshInvitations)
        })
        handleEvent(InvitationEvent.RefreshInvitations)
    }

    override fun handleEvent(event: InvitationEvent) {
        if (event is InvitationEvent.RefreshInvitations) {
            disposables.add(repository.getMyAuthorities().subscribeWithErrors(this, errorEvents, ::onGetUserAuthorities))
        } else if (event is InvitationEvent.CreateInvitationCode) {
            disposables.add(repository.createInvitation(event)
                .withLoading(loadingState)
                .subscribeWithErrors(this, errorEvents) {
                    // The result of creating an invitation is posted to message for the view.
                    message.postValue(it)
                })
        } else if (event is InvitationEvent.OnSendPushNotification) {
            // This call has no loading state, and a successful send only writes a log line through
            // LOG_NOTIFICATION.
            disposables.add(repository.sendNotification(event.lockId, event.lockType, LockMode.SHARE).subscribeWithErrors(this, onSuccess = LOG_NOTIFICATION))
        } else if (event is InvitationEvent.OnSetLockType) {
            // setValue updates the filter synchronously, so the refresh below already reads the
            // new type.
            lockTypeFilter.value = event.lockType
            handleEvent(InvitationEvent.RefreshInvitations)
        }
    }

    private fun onGetUserAuthorities(snapshot: DataSnapshot) {
        val authList = mutableListOf<Authority>()
        // A filter of 0 lists smart locks, any other value single locks
        val isSingle = (lockTypeFilter.value ?: 1) != 0
        val children = if (isSingle) {
            snapshot.child("singleLocks").children
        } else {
            snapshot.child("smartLocks").children
        }
        children.forEach {
            // An entry that fails to deserialize is printed and skipped, and the rest of the list
            // still loads.
            val authority: Authority? = try {
                it.getValue(Authority::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            authority?.let {
                // Entries with userType 0 are left out, so the list holds only the other access
                // types.
                if (authority.userType != 0) {
                    // Overwrites the stored type based on the branch that was read. With filter 0,
                    // smartLocks entries get 0, which AuthorityAdapter shows with the smart-lock
                    // icon.
                    authority.lockType = if (isSingle) 1 else 0
                    authList.add(authority)
                }
            }
        }
        // An empty branch still posts an empty list, which replaces the previous one.
        authorities.postValue(authList)
    }
}
