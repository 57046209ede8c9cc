/*
 * Logs under "####" that the save command, written after the checksum matched, completed.
 */
package app.di.setup

import android.util.Log
import io.reactivex.functions.Action

internal object SaveDoneAction : Action {

    override fun run() {
        Log.d("####", "[SETUP] -> Save command has been sent.")
    }
}
