/*
 * Bound to a HomeViewModel as onDiscoveryError: on a discovery failure it clears the scanning flag
 * first and then posts the throwable to errorEvents, so observers see scanning stopped along with
 * the error.
 */
package app.di.home

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class DiscoveryErrorFunction(viewModel: HomeViewModel) : FunctionReference(1, viewModel), (Throwable) -> Any? {

    override fun invoke(p1: Throwable) {
        val viewModel = receiver as HomeViewModel
        viewModel.scanning.postValue(false)
        viewModel.errorEvents.postValue(p1)
    }

    override fun getOwner(): KDeclarationContainer = HomeViewModel::class

    override fun getSignature(): String = "onDiscoveryError(Ljava/lang/Throwable;)V"

    override val name: String
        get() = "onDiscoveryError"
}
