/*
 * Ignores the value it is given and reads the protocol's read characteristic. This lets it follow
 * a write inside a flatMap chain and emit the lock's raw reply.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeReader(
    val protocol: LockProtocol,
    val connection: RxBleConnection
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(ignored: ByteArray): Single<ByteArray> {
        return connection.readCharacteristic(
            protocol.getReadUuid()
        )
    }
}
