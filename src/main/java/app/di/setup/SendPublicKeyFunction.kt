/*
 * Writes sendPublicKeyCommand to ask the device for its public key, then passes the reply, read 50
 * ms later through ResponseReader, to ReadPublicKeyResponseFunction. With no connection,
 * UiHelper.singleError supplies the Single instead, and failures go to ReadPublicKeyErrorConsumer.
 * It starts only after SendIvFunction's write completes, so presenter.secretExponent is already
 * set.
 */
package app.di.setup

import app.data.ResponseReader
import app.di.home.FunctionConsumer
import app.ui.util.UiHelper
import java.util.concurrent.TimeUnit

internal class SendPublicKeyFunction(private val presenter: SetupPresenter) : Function0<Unit> {

    override fun invoke() {
        val connection = presenter.deviceManager.connection
        val publicKeyResponse = if (connection == null) {
            UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
        } else {
            connection.writeCharacteristic(
                presenter.singleDeviceManager.serviceUuid,
                presenter.singleDeviceManager.sendPublicKeyCommand
            )
                .delay(50, TimeUnit.MILLISECONDS)
                .flatMap(ResponseReader(presenter.singleDeviceManager, connection))
        }
        presenter.disposables.add(
            publicKeyResponse.subscribe(
                FunctionConsumer(ReadPublicKeyResponseFunction(presenter)),
                ReadPublicKeyErrorConsumer
            )
        )
    }
}
