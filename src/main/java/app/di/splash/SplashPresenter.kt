/*
 * Decides where the splash screen goes. A logged-in user is loaded and judged by
 * UserCheckConsumer, while anyone else is logged out and gets NOT_VERIFIED at once.
 */
package app.di.splash

import app.base.BaseViewModel
import app.core.LockRepository
import androidx.lifecycle.MutableLiveData

class SplashPresenter(val repository: LockRepository) : BaseViewModel<SplashEvent>() {

  val validityState: MutableLiveData<ValidityState> = MutableLiveData()

  override fun handleEvent(event: SplashEvent) {
    if (event is SplashEvent.Start) {
      // The current user id is assumed non-null once isLoggedIn passes.
      if (repository.isLoggedIn()) {
        // Load failures go to UserLoadErrorConsumer, which also ends in NOT_VERIFIED.
        val disposable = repository.getUser(repository.getCurrentUserId()!!).subscribe(
          UserCheckConsumer(this),
          UserLoadErrorConsumer(this)
        )
        disposables.add(disposable)
      } else {
        repository.logout()
        validityState.postValue(ValidityState.NOT_VERIFIED)
      }
    }
  }
}
