/*
 * Passes a failure to send the IV to UiHelper.logError under the "####" tag.
 */
package app.di.setup

import app.ui.util.UiHelper
import io.reactivex.functions.Consumer

internal object SendIvErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        UiHelper.logError("[SETUP] -> Send IV error: ", t, "####")
    }
}
