package app.di.query

import com.dallemex.smartlock.data.User
import io.reactivex.functions.Consumer

class UserCheckConsumer(private val presenter: SplashPresenter) : Consumer<User> {

  override fun accept(user: User?) {
    // SMS verification is checked before validity; only unverified users are logged out.
    if (!user!!.getSMSVerification()) {
      presenter.repository.logout()
      presenter.validityState.a(ValidityState.NOT_VERIFIED)
    } else if (!user!!.isValid()) {
      presenter.validityState.a(ValidityState.NOT_VALID)
    } else {
      presenter.validityState.a(ValidityState.OK)
    }
  }

}
