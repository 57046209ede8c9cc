/*
 * Loads the user's lock authorities from the repository and publishes them, filtered by the
 * selected lock type. A load runs at creation and on every LocksChangedEvent. Changing the lock
 * type stores it and then reloads, so each snapshot is parsed against the type that is current
 * when it arrives. Only the smartLocks or the singleLocks children are read. Each child is parsed
 * into an Authority, tagged with the matching lockType and kept only if its userType is non-zero.
 */
package app.di.history

import app.base.BaseViewModel
import app.core.LockRepository
import app.util.LocksChangedEvent
import app.util.EventBus
import com.dallemex.smartlock.data.Authority
import app.base.plusAssign
import app.util.subscribeWithErrors
import com.google.firebase.database.DataSnapshot
import androidx.lifecycle.MutableLiveData

class AuthoritiesViewModel(val repository: LockRepository) : BaseViewModel<AuthorityEvent>() {

    val authorities = MutableLiveData<List<Authority>>()
    val lockType = MutableLiveData<Int>()

    init {
        // Set before the first load below, so the initial list shows single locks.
        lockType.value = 1

        disposables += EventBus.observe(LocksChangedEvent::class.java).subscribe {
            handleEvent(AuthorityEvent.LoadAuthorities)
        }

        // Loads once at creation; every LocksChangedEvent posted on EventBus reloads again.
        handleEvent(AuthorityEvent.LoadAuthorities)
    }

    override fun handleEvent(event: AuthorityEvent) {
        when (event) {
            is AuthorityEvent.LoadAuthorities -> {
                disposables += repository.getMyAuthorities().subscribeWithErrors(this, errorEvents, ::onGetUserAuthorities)
            }
            is AuthorityEvent.OnSetLockType -> {
                // Stored before reloading so that onGetUserAuthorities reads the new type. For
                // example, 0 switches parsing to the smartLocks branch.
                lockType.value = event.lockType
                handleEvent(AuthorityEvent.LoadAuthorities)
            }
        }
    }

    private fun onGetUserAuthorities(snapshot: DataSnapshot) {
        val authorityList = ArrayList<Authority>()

        // Lock type 0 lists smart locks, any other value lists single locks
        when (lockType.value ?: 1) {
            0 -> {
                for (child in snapshot.child("smartLocks").children) {
                    // A child that fails to parse is logged and skipped, so it does not abort the
                    // whole list.
                    val authority = try {
                        child.getValue(Authority::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    if (authority != null) {
                        // Entries with userType 0 are dropped, so only non-zero user types are
                        // listed.
                        if (authority.userType != 0) {
                            authority.lockType = 0
                            authorityList.add(authority)
                        }
                    }
                }
            }
            else -> {
                for (child in snapshot.child("singleLocks").children) {
                    val authority: Authority? = try {
                        child.getValue(Authority::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    if (authority != null) {
                        if (authority.userType != 0) {
                            authority.lockType = 1
                            authorityList.add(authority)
                        }
                    }
                }

            }
        }

        // postValue allows this to run off the main thread. An empty list is still posted when
        // nothing matches, which clears the previous result.
        this.authorities.postValue(authorityList)
    }
}
