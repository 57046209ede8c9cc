/*
 * Bound reference to HomeViewModel.onRunToggleDeviceFlow that forwards the Boolean as it is;
 * DeviceToggleConsumer uses it for the UNLOCK result of toggleDevice when lockType is not 0.
 */
package app.di.home

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class UnlockResultFunction(viewModel: HomeViewModel) : FunctionReference(1, viewModel), (Boolean) -> Any? {

    override fun invoke(p1: Boolean) {
        (receiver as HomeViewModel).onRunToggleDeviceFlow(p1)
    }

    override fun getOwner(): KDeclarationContainer = HomeViewModel::class

    override fun getSignature(): String = "onRunToggleDeviceFlow(Z)V"

    override val name: String
        get() = "onRunToggleDeviceFlow"
}
