/*
 * Maps a loaded user to a ValidityState. SMS verification is checked first: a user who fails it is
 * logged out and gets NOT_VERIFIED whatever isValid holds, and a verified but invalid user stays
 * logged in with NOT_VALID.
 */
package app.di.splash

import com.dallemex.smartlock.data.User
import io.reactivex.functions.Consumer

class UserCheckConsumer(private val presenter: SplashPresenter) : Consumer<User> {

  override fun accept(user: User?) {
    if (!user!!.SMSVerification) {
      presenter.repository.logout()
      presenter.validityState.postValue(ValidityState.NOT_VERIFIED)
    } else if (!user!!.isValid) {
      presenter.validityState.postValue(ValidityState.NOT_VALID)
    } else {
      presenter.validityState.postValue(ValidityState.OK)
    }
  }

}
