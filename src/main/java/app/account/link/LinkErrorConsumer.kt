package app.account.link

import android.util.Log
import io.reactivex.functions.Consumer

class LinkErrorConsumer(val viewModel: LinkAccountViewModel) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.e("####", "[CONFIRMATION] -> Link account error: $t")

        // An account that is already linked counts as a successful link
        if (t.message == "User has already been linked to the given provider.") {
            viewModel.accountLinked.postValue(Unit)
        } else {
            // Every other failure, including one with a null message, goes to errorEvents
            // unchanged.
            viewModel.errorEvents.postValue(t)
        }
    }
}
