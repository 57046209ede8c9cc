/*
 * Success handler for the setup test unlock, which only writes a log line.
 */
package app.di.setup

import android.util.Log
import io.reactivex.functions.Action

object DeviceUnlockedAction : Action {

  override fun run() {
    Log.d("####", "[SETUP] -> Device has been unlocked.")
  }
}
