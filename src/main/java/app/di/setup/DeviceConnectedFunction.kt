/*
 * Adapts SetupPresenter.onDeviceConnected into a no-argument function for the scan callbacks.
 */
package app.di.setup

class DeviceConnectedFunction(private val presenter: SetupPresenter) : () -> Unit {

  override fun invoke() = presenter.onDeviceConnected()

}
