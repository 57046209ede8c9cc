/*
 * Error handler that logs a failed setUserIsValid call along with the error message.
 */
package app.di.setup

import android.util.Log
import io.reactivex.functions.Consumer

object SetUserValidErrorConsumer : Consumer<Throwable> {

  override fun accept(error: Throwable?) {
    Log.e("####", "[SETUP] -> Set user is valid error: " + error!!.message);
  }

}
