/*
 * Writes a fixed debug log line; LoginViewModel passes it as the success callback for the token
 * upload.
 */
package app.di.login

import android.util.Log

object FcmTokenLogger: () -> Unit {
    override fun invoke() {
        Log.d("####", "[LOGIN] -> User FCM token has been updated.")
    }
}
