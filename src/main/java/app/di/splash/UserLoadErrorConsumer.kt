/*
 * When the user fails to load, logs the message, logs the user out and posts NOT_VERIFIED, the
 * same result as not being logged in.
 */
package app.di.splash

import android.util.Log
import io.reactivex.functions.Consumer

class UserLoadErrorConsumer(private val presenter: SplashPresenter) : Consumer<Throwable> {

  override fun accept(error: Throwable?) {
    Log.e("####", "[SPLASH] -> Error retrieve user: " + error!!.message)
    presenter.repository.logout()
    presenter.validityState.postValue(ValidityState.NOT_VERIFIED)
  }

}
