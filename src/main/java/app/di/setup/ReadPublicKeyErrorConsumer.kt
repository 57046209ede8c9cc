/*
 * Passes a failure to read the device's public key reply to UiHelper.logError under the "####"
 * tag.
 */
package app.di.setup

import app.ui.util.UiHelper
import io.reactivex.functions.Consumer

internal object ReadPublicKeyErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        UiHelper.logError("[SETUP] -> Read public key error: ", t, "####")
    }
}
