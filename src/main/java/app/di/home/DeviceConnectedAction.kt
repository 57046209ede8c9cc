/*
 * Zero-argument callback bound to a HomeViewModel that forwards every call to onDeviceConnected;
 * owner, signature and name describe that target for Kotlin reflection.
 */
package app.di.home

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class DeviceConnectedAction(viewModel: HomeViewModel) : FunctionReference(0, viewModel), () -> Any? {

    override fun invoke() {
        (receiver as HomeViewModel).onDeviceConnected()
    }

    override fun getOwner(): KDeclarationContainer = HomeViewModel::class

    override fun getSignature(): String = "onDeviceConnected()V"

    override val name: String
        get() = "onDeviceConnected"
}
