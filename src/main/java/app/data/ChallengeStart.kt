/*
 * Sends the start command, then passes the lock's reply and the IV given to apply on to
 * FinalWriteStep, which writes it back encrypted.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeStart(
    val secureChannel: LockProtocol,
    val connection: RxBleConnection?,
    val privateKey: String
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(ivBytes: ByteArray): Single<ByteArray> {
        return LockProtocol.sendStartCommand(secureChannel, connection)
            .flatMap(FinalWriteStep(this, ivBytes))
    }
}
