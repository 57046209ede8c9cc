/*
 * Runs login as a chain of events: a successful OnLogin re-enters handleEvent to upload the FCM
 * token and then load the user. The loaded user's full name is stored in prefs. When
 * SMSVerification is false, the phone number is posted; otherwise, the validity flag is posted.
 * Every subscription joins disposables.
 */
package app.di.login

import common.util.rx.extensions.subscribeNoErrors
import common.util.rx.extensions.subscribeWithErrors
import common.util.rx.extensions.withLoadingState
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.core.LockRepository
import app.core.PreferencesStore

class LoginViewModel(private val repository: LockRepository, private val prefs: PreferencesStore): BaseViewModel<LoginEvent<*>>() {
    val validityLiveData = MutableLiveData<Boolean>()
    val phoneNumberLiveData = MutableLiveData<String>()

    override fun handleEvent(event: LoginEvent<*>) {
        when (event) {
            is LoginEvent.OnLogin -> {
                // Loading is switched on when the login subscribes and off only on error. After
                // success, this chain leaves it on, and the LoadUser request that follows runs
                // under withLoadingState.
                disposables.add(repository.loginUser(event)
                        .doOnSubscribe { loadingState.postValue(true) }
                        .doOnError { loadingState.postValue(false) }
                        .subscribeWithErrors(this, errorEvents) {
                            handleEvent(LoginEvent.UploadFcmToken)
                            handleEvent(LoginEvent.LoadUser<Nothing>())
                        })
            }

            is LoginEvent.UploadFcmToken -> {
                disposables.add(repository.uploadFcmToken().subscribeNoErrors(this, FcmTokenLogger))
            }

            is LoginEvent.LoadUser<*> -> {
                // The current user id is asserted non-null, so LoadUser must be sent only while a
                // user is signed in, as it is after OnLogin succeeds.
                disposables.add(repository.getUser(repository.getCurrentUserId()!!)
                        .withLoadingState(loadingState)
                        .subscribeWithErrors(this, errorEvents) {
                            prefs.setUsername("${it.firstName} ${it.lastName}")

                            if (it.SMSVerification.not())
                                phoneNumberLiveData.postValue(it.phoneNumber)
                            else
                                validityLiveData.postValue(it.isValid)
                        })
            }
        }
    }
}
