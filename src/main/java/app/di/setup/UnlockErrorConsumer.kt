/*
 * Error handler for the test unlock that logs a fixed message and ignores the throwable.
 */
package app.di.setup

import android.util.Log
import io.reactivex.functions.Consumer

object UnlockErrorConsumer : Consumer<Throwable> {

  override fun accept(throwable: Throwable?) {
    Log.e("####", "[SETUP] -> Unlock device error.")
  }

}
