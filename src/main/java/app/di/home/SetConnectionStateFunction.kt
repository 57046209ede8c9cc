/*
 * Callback that posts each Boolean it receives to the view model's scanning flag.
 */
package app.di.home

import kotlin.jvm.internal.Lambda

class SetConnectionStateFunction(private val viewModel: HomeViewModel) : Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        viewModel.scanning.postValue(p1)
    }
}
