/*
 * Ignores the value it receives and returns the raw reply from the read characteristic, with no
 * decryption, unlike ChallengeResponder.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class ResponseReader(
    val protocol: LockProtocol,
    val connection: RxBleConnection
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(response: ByteArray): Single<ByteArray> {
        return connection.readCharacteristic(
            protocol.getReadUuid()
        )
    }
}
