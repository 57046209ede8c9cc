/*
 * Zero-argument callback bound to a HomeViewModel that forwards every call to its
 * onDeviceDisconnected; owner, signature and name describe that target for Kotlin reflection.
 */
package app.di.home

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class DeviceDisconnectedAction(viewModel: HomeViewModel) : FunctionReference(0, viewModel), () -> Any? {

    override fun invoke() {
        (receiver as HomeViewModel).onDeviceDisconnected()
    }

    override fun getOwner(): KDeclarationContainer = HomeViewModel::class

    override fun getSignature(): String = "onDeviceDisconnected()V"

    override val name: String
        get() = "onDeviceDisconnected"
}
