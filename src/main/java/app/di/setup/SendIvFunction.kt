/*
 * Runs after the IV write answers: it picks the secret exponent, computes the app's public key,
 * writes it to the device and then starts SendPublicKeyFunction. The received bytes are only
 * logged. presenter.secretExponent must stay unchanged until ReadPublicKeyResponseFunction uses
 * it. The subscription goes into presenter.disposables, and a failed write reaches
 * SendPublicKeyErrorConsumer instead of the next step.
 */
package app.di.setup

import android.util.Log
import app.common.bytes.arrays.concat
import app.ui.util.UiHelper
import app.util.CryptoUtils
import io.reactivex.Completable
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlin.random.asKotlinRandom

internal class SendIvFunction(private val presenter: SetupPresenter) : Function1<ByteArray, Unit> {

    override fun invoke(p1: ByteArray) {
        UiHelper.logBytes(
            p1,
            "java.util.Arrays.toString(this)",
            UiHelper.newBuilder("[SETUP] -> IV has been sent to device: "),
            "####"
        )

        // nextLong excludes its upper bound, so the exponent lies between 2 and 4200177339.
        presenter.secretExponent = SecureRandom().asKotlinRandom().nextLong(2, 4200177340)

        // Public key = 45632 ^ random mod 4200177341
        val publicKey = CryptoUtils.modPow(45632, presenter.secretExponent, 4200177341)
        Log.d("####", "[SETUP] -> Computed public key: $publicKey")

        // The key is stored big-endian in eight bytes and then reversed, so the device receives
        // the low byte first.
        val byteBuffer = ByteBuffer.allocate(8)
        byteBuffer.putLong(publicKey)
        // These eight bytes follow the leading 2, and with the zero padding the command is 17
        // bytes long.
        val publicKeyBytes = byteBuffer.array()
        publicKeyBytes.reverse()
        UiHelper.logBytes(
            publicKeyBytes,
            "java.util.Arrays.toString(this)",
            StringBuilder().append("[SETUP] -> Computed public key bytes reversed: "),
            "####"
        )

        // Command 2, the key bytes, then eight zero bytes
        val sendPublicKeyCommand = byteArrayOf(2).concat(publicKeyBytes).concat(byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0))
        UiHelper.logBytes(
            sendPublicKeyCommand,
            "java.util.Arrays.toString(this)",
            UiHelper.newBuilder("[SETUP] -> Sent public Key: "),
            "####"
        )

        val connection = presenter.deviceManager.connection
        // With no connection, UiHelper.completableError supplies the request in place of the
        // write.
        val sendRequest = if (connection == null) {
            UiHelper.completableError("Completable.error(Except\u2026.DeviceConnectionError())")
        } else {
            // The write's result value is discarded, and its completion, delayed by 50 ms, runs
            // SendPublicKeyFunction.
            Completable.fromSingle(
                connection.writeCharacteristic(
                    presenter.singleDeviceManager.serviceUuid,
                    sendPublicKeyCommand
                )
            ).delay(50, TimeUnit.MILLISECONDS)
        }
        presenter.disposables.add(
            sendRequest.subscribe(FunctionRunAction(SendPublicKeyFunction(presenter)), SendPublicKeyErrorConsumer)
        )
    }
}
