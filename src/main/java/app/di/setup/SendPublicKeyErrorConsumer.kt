/*
 * Error handler that logs a failed public key send along with the error message.
 */
package app.di.setup

import android.util.Log
import io.reactivex.functions.Consumer

object SendPublicKeyErrorConsumer : Consumer<Throwable> {

  override fun accept(error: Throwable?) {
    Log.e("####", "[SETUP] -> Send public key error: " + error!!.message);
  }

}
