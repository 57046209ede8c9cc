/*
 * A stateless callback that only logs once the auto-connect setting has been stored.
 */
package app.di.locksettings

import android.util.Log

object AutoConnectUpdatedAction : () -> Unit {

    override fun invoke() {
        Log.d("####", "[LOCK SETTINGS] -> Lock auto connect status has been updated.")
    }
}
