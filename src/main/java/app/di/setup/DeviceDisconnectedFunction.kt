/*
 * Adapts SetupPresenter.onDeviceDisconnected into a no-argument function for the scan callbacks.
 */
package app.di.setup

class DeviceDisconnectedFunction(private val presenter: SetupPresenter) : () -> Unit {

  override fun invoke() = presenter.onDeviceDisconnected()

}
