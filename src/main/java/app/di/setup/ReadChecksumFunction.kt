/*
 * Compares the checksum the device returns with presenter.expectedChecksum, and on a match writes
 * the device command that saves the setup. The reply is decoded the same way as the public key
 * reply. A mismatch posts InvalidResponseException to errorEvents. The save write's outcome goes
 * only to SaveDoneAction or SaveErrorConsumer.
 */
package app.di.setup

import android.util.Log
import app.common.bytes.arrays.append
import app.ui.util.UiHelper
import app.util.InvalidResponseException
import io.reactivex.Completable

internal class ReadChecksumFunction(private val presenter: SetupPresenter) : Function1<ByteArray, Unit> {

    override fun invoke(p1: ByteArray) {
        Log.d(
            "####",
            UiHelper.newBuilder("[SETUP] -> Read checksum hex: ")
                .append(p1.joinToString("-") { "%02x".format(it) }).toString()
        )

        // Only bytes 1 to 8 are read, so the reply must hold at least nine bytes, and byte 0 is
        // ignored. Every zero byte is dropped, not only trailing ones: 39 30 00 00 00 00 00 00
        // keeps 39 30.
        val responseBytes = byteArrayOf(p1[1], p1[2], p1[3], p1[4], p1[5], p1[6], p1[7], p1[8])
        var checksumBytes = ByteArray(0)
        for (responseByte in responseBytes) {
            if (responseByte != 0.toByte()) {
                checksumBytes = checksumBytes.append(responseByte)
            }
        }
        // A reply of zero bytes only stands for the value 0
        if (checksumBytes.isEmpty()) checksumBytes = byteArrayOf(0)

        // The device sends the value low byte first
        checksumBytes.reverse()
        val response = checksumBytes.joinToString("") { "%02x".format(it) }

        Log.d("####", "[SETUP] -> Checksum hex: $response")
        // Reversed, 39 30 gives "3039", which parses to 12345.
        val value = response.toLong(16)
        Log.d("####", "[SETUP] -> Checksum long: $value")

        // ReadPublicKeyResponseFunction sums expectedChecksum before it starts this read, so that
        // step must finish before this comparison.
        if (value != presenter.expectedChecksum) {
            presenter.errorEvents.postValue(InvalidResponseException())
        } else {
            val connection = presenter.deviceManager.connection
            val saveRequest = if (connection == null) {
                // With no connection, UiHelper.completableError supplies the request in place of
                // the write.
                UiHelper.completableError("Completable.error(Except\u2026.DeviceConnectionError())")
            } else {
                Completable.fromSingle(
                    connection.writeCharacteristic(
                        presenter.singleDeviceManager.serviceUuid,
                        presenter.singleDeviceManager.deviceCommand
                    )
                )
            }
            presenter.disposables.add(saveRequest.subscribe(SaveDoneAction, SaveErrorConsumer))
        }
    }
}
