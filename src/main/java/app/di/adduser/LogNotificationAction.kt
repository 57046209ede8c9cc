/*
 * A success callback that writes a debug log line once a notification is sent.
 */
package app.di.adduser

import android.util.Log

val LOG_NOTIFICATION = object: () -> Unit {
    override fun invoke() {
        Log.d("####", "[ADD USER] -> Notification has been sent.")
    }
}
