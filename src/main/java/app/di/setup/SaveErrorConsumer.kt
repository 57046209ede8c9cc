/*
 * Passes a failed save command write to UiHelper.logError with a setup message and the "####" tag.
 */
package app.di.setup

import app.ui.util.UiHelper
import io.reactivex.functions.Consumer

internal object SaveErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        UiHelper.logError("[SETUP] -> Send save command error: ", throwable, "####")
    }
}
