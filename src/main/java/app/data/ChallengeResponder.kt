/*
 * Ignores the incoming value, reads the protocol's read characteristic, and decrypts the reply
 * with a ResponseDecryptor. That decryptor reads key and iv from this object.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeResponder(
    protocol: LockProtocol,
    connection: RxBleConnection,
    key: String,
    iv: ByteArray
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(ignored: ByteArray): Single<ByteArray> {
        return connection
            .readCharacteristic(
                protocol.getReadUuid()
            ).map(
                ResponseDecryptor(
                    this
                )
            )
    }

    val protocol: LockProtocol
    val connection: RxBleConnection
    val key: String
    /**
     * With CBC decryption, the key and this iv must be the same ones used to encrypt the reply, or
     * the output is garbage.
     */
    val iv: ByteArray

    init {
        this.protocol = protocol
        this.connection = connection
        this.key = key
        this.iv = iv
    }
}
