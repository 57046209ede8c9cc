/*
 * Loads the current user into user when the view model is created and sends edits to the
 * repository. After an update succeeds, it saves the display name in prefs and fires completed
 * once.
 */
package app.di.accountsettings

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.core.LockRepository
import app.core.PreferencesStore
import app.util.SingleEventLiveData
import app.util.subscribeWithErrors
import app.util.withLoading
import com.dallemex.smartlock.data.User

class UserViewModel(val repository: LockRepository, val prefs: PreferencesStore) : BaseViewModel<UserEvent<*>>() {
    val user = MutableLiveData<User>()
    val completed = SingleEventLiveData<Unit>()

    init {
        handleEvent(UserEvent.LoadUser<User>())
    }

    override fun handleEvent(event: UserEvent<*>) {
        if (event is UserEvent.LoadUser<*>) {
            // If getCurrentUserId returns null, !! throws here before any request starts.
            disposables.add(repository.getUser(repository.getCurrentUserId()!!).subscribeWithErrors(this, errorEvents) {
                user.postValue(it)
            })
        } else if (event is UserEvent.OnUpdateUser) {
            disposables.add(repository.updateUser(event).withLoading(loadingState).subscribeWithErrors(this, errorEvents) {
                // Runs only after the update succeeds; for example, "Ann" and "Lee" are saved as
                // "Ann Lee".
                prefs.setUsername(event.firstName + " " + event.lastName)
                completed.postValue(Unit)
            })
        }
    }
}
