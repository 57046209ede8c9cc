/*
 * Reads the read characteristic and keeps only the bytes at indexes 1 to 4 of the reply, using
 * SuffixExtractor. The first byte and anything after the fifth are dropped.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeSuffixReader(
    val protocol: LockProtocol,
    val connection: RxBleConnection
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(ignored: ByteArray): Single<ByteArray> {
        return connection.readCharacteristic(
            protocol.getReadUuid()
        ).map(
            SuffixExtractor
        )
    }
}
