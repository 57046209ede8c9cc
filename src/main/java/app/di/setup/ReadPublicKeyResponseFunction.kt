/*
 * Turns the device's public key reply into shared key material, derives the private key and the
 * checksum the device must send back, and then asks the device for that checksum. It reads the
 * presenter.secretExponent that SendIvFunction set. It writes presenter.expectedChecksum and
 * presenter.privateKey, and ReadChecksumFunction later compares against expectedChecksum. Each
 * subscription goes into presenter.disposables, and a reply that does not parse ends the chain
 * with an error event.
 */
package app.di.setup

import android.util.Log
import app.common.bytes.arrays.append
import app.common.bytes.arrays.concat
import app.data.ChallengeReader
import app.di.home.FunctionConsumer
import app.ui.util.UiHelper
import app.util.ByteToHexFunction
import app.util.CryptoUtils
import app.util.InvalidResponseException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class ReadPublicKeyResponseFunction(private val presenter: SetupPresenter) : Function1<ByteArray, Unit> {

    override fun invoke(p1: ByteArray) {
        UiHelper.logBytes(
            p1,
            "java.util.Arrays.toString(this)",
            UiHelper.newBuilder("[SETUP] -> Read response: "),
            "####"
        )
        var response = ByteArray(0)
        // Only bytes 1 to 8 are read, so the reply needs nine or more bytes, and every zero byte
        // among them is dropped.
        val responseBytes = byteArrayOf(p1[1], p1[2], p1[3], p1[4], p1[5], p1[6], p1[7], p1[8])
        for (responseByte in responseBytes) {
            if (responseByte != 0.toByte()) {
                response = response.append(responseByte)
            }
        }

        // The device sends the value low byte first
        response.reverse()
        UiHelper.logBytes(
            response,
            "java.util.Arrays.toString(this)",
            StringBuilder().append("[SETUP] -> Final response bytes reversed: "),
            "####"
        )

        val responseString = response.joinToString("") { "%02x".format(it) }

        Log.d("####", "[SETUP] -> Response hex: $responseString")
        var responseLong: Long

        try {
            // An all-zero reply leaves an empty string, and a value of 16 hex digits that starts
            // at 8 or above does not fit in a Long. Both cases throw here and end in the error
            // event.
            responseLong = responseString.toLong(16)
            Log.d("####", "[SETUP] -> Response long: $responseLong")
        } catch (exception: Throwable) {
            presenter.errorEvents.postValue(InvalidResponseException())
            return
        }

        // Shared secret = device key ^ random mod 4200177341
        responseLong = CryptoUtils.modPow(responseLong, presenter.secretExponent, 4200177341)

        // putLong writes big-endian, so the reversal puts the low byte first: a secret of 1
        // becomes 01 00 00 00 00 00 00 00.
        val buffer = ByteBuffer.allocate(8)
        buffer.putLong(responseLong)
        val secretKeyBytes = buffer.array()
        secretKeyBytes.reverse()

        var deviceName = presenter.deviceName
        // Only a leading "ONS_" is removed, so "ONS_AB" is salted as "AB".
        if (deviceName.startsWith("ONS_")) {
            deviceName = deviceName.substring("ONS_".length)
        }

        // Each name byte is shifted by its index plus 10
        val deviceNameBytes = deviceName.toByteArray(Charsets.UTF_8)
        // For "AB", 0x41+0+10 and 0x42+1+10 give 4B 4D; sums past 127 wrap in toByte.
        val macSalt = deviceNameBytes.mapIndexed { index, nameByte ->
            (nameByte + index + 10).toByte()
        }.toByteArray()

        Log.d(
            "####",
            UiHelper.newBuilder("[SETUP] -> Generated salt for ${presenter.deviceName}: ")
                .append(macSalt.contentToString()).toString()
        )

        val responseAndMacSalt = secretKeyBytes.concat(macSalt)

        // The string is 16 uppercase hex digits for the secret, followed by two digits for each
        // salt byte. Its UTF-8 bytes are then hashed with MD5 into 16 bytes.
        val privateKey = responseAndMacSalt.joinToString("") { "%02x".format(it) }.toUpperCase(
            Locale.getDefault()
        )
        val privateKeyHashed = MessageDigest.getInstance("MD5").digest(privateKey.toByteArray(Charsets.UTF_8))
        val privateKeyHex = privateKeyHashed.joinToString(separator = "", transform = ByteToHexFunction)
            .toUpperCase(Locale.getDefault())

        // The expected checksum is the sum of the first ten unsigned digest bytes
        for (i in 0 until privateKeyHashed.size) {
            // A byte that reads as -16 counts as 240. The loop stops after index 9, so ten of the
            // 16 digest bytes are used.
            val byteValueInt = privateKeyHashed[i].toInt()
            val unsignedByteValue = if (byteValueInt < 0) byteValueInt + 256 else byteValueInt
            // The sum is added to the current expectedChecksum, and nothing here resets it first.
            presenter.expectedChecksum += unsignedByteValue.toLong()
            if (i == 9) {
                break
            }
        }

        Log.d("####", UiHelper.newBuilder("[SETUP] -> Total checksum: ").append(presenter.expectedChecksum).toString())
        // privateKey stores the digest turned into uppercase text by ByteToHexFunction, not the
        // string that was hashed above.
        presenter.privateKey = privateKeyHex

        val connection = presenter.deviceManager.connection
        val checksumResponse = if (connection == null) {
            UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
        } else {
            // Writing responseCommand prompts the device. After 50 ms, flatMap hands the write
            // result to ChallengeReader, whose Single supplies the bytes that ReadChecksumFunction
            // decodes.
            connection.writeCharacteristic(
                presenter.singleDeviceManager.serviceUuid,
                presenter.singleDeviceManager.responseCommand
            )
                .delay(50, TimeUnit.MILLISECONDS)
                .flatMap(ChallengeReader(presenter.singleDeviceManager, connection))
        }
        // FunctionConsumer here is the imported app.di.home class, because an explicit import
        // takes priority over the same-named class in this package.
        presenter.disposables.add(
            checksumResponse.subscribe(
                FunctionConsumer(ReadChecksumFunction(presenter)),
                ReadChecksumErrorConsumer
            )
        )
    }
}
