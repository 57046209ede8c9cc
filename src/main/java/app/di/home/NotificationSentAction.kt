/*
 * Stateless singleton callback whose only effect is one debug log line.
 */
package app.di.home

import android.util.Log
import kotlin.jvm.internal.Lambda

object NotificationSentAction : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        Log.d("####", "[HomeViewModel] -> Notification has been sent.")
    }
}
