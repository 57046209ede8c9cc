/*
 * Passes a failure to read the checksum reply to UiHelper.logError with a setup message and the
 * "####" tag.
 */
package app.di.setup

import app.ui.util.UiHelper
import io.reactivex.functions.Consumer

internal object ReadChecksumErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        UiHelper.logError("[SETUP] -> Read checksum error: ", t, "####")
    }
}
