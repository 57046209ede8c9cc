/*
 * Encrypts a command with the owner's private key and the given IV, then writes it to the lock
 * service as one frame prefixed with byte 7.
 */
package app.data

import app.ui.util.UiHelper
import app.util.CryptoUtils
import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeSender(
    val owner: ResetDeviceFunction,
    val iv: ByteArray
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(commandBytes: ByteArray): Single<ByteArray> {
        val secureChannel = owner.secureChannel
        val connection = owner.connection
        val key = owner.privateKey
        val ivBytes = iv

        if (connection == null) {
            return UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
        }

        // Three zero bytes go before the command and nine after, so a 4-byte command becomes 3 + 4
        // + 9 = 16 bytes before encryption.
        val paddedData = (byteArrayOf(0, 0, 0) + commandBytes) +
            byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
        val encrypted = CryptoUtils.aesEncrypt(paddedData, key, ivBytes)
        val operation = byteArrayOf(7) + encrypted

        return connection.writeCharacteristic(secureChannel.serviceUuid, operation)
    }
}
