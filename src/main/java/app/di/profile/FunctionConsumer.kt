package app.di.profile

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (ByteArray) -> Unit) : Consumer<ByteArray> {

    override fun accept(t: ByteArray) {
        function(t)
    }
}
