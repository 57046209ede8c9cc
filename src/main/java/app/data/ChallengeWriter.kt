/*
 * Builds and writes the encrypted challenge reply for an AuthSession. The plaintext is the three
 * bytes 0x38, option and 0x00, then the challenge, then nine zero bytes. This is encrypted with
 * CryptoUtils.aesEncrypt using the session key and this iv. A single unencrypted 0x00 byte is put
 * in front before the whole thing is written to protocol.serviceUuid.
 */
package app.data

import app.util.CryptoUtils
import app.util.DeviceConnectionError
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeWriter(session: AuthSession, iv: ByteArray) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(challenge: ByteArray): Single<ByteArray> {
        val protocol: LockProtocol = session.protocol
        val connection: RxBleConnection? = session.connection
        val key: String = session.key
        // useAlternateKey true gives option 1; false gives option 0.
        val option: Byte = (if (session.useAlternateKey) 1 else 0).toByte()
        // A missing connection produces DeviceConnectionError inside the Single instead of
        // throwing at the call site.
        return if (connection == null) {
            Single.error(DeviceConnectionError())
        } else connection.writeCharacteristic(
            protocol.serviceUuid,
            byteArrayOf(
                0x00.toByte()
            ).plus(
                CryptoUtils.aesEncrypt(
                    byteArrayOf(
                        0x38.toByte(), option, 0x00.toByte()
                    ).plus(challenge).plus(
                        byteArrayOf(
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x00.toByte()
                        )
                    ),
                    key,
                    iv
                )
            )
        )
    }

    val session: AuthSession
    val iv: ByteArray

    init {
        this.session = session
        this.iv = iv
    }
}
