/*
 * Passes each byte array read from the lock unchanged to HomeViewModel.onReadDevice;
 * DeviceToggleConsumer sets it as the success handler for the READ command.
 */
package app.di.home

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class ReadResultFunction(viewModel: HomeViewModel) : FunctionReference(1, viewModel), (ByteArray) -> Any? {

    override fun invoke(p1: ByteArray) {
        (receiver as HomeViewModel).onReadDevice(p1)
    }

    override fun getOwner(): KDeclarationContainer = HomeViewModel::class

    override fun getSignature(): String = "onReadDevice([B)V"

    override val name: String
        get() = "onReadDevice"
}
