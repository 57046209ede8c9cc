/*
 * Sends the start command on the given connection, waits 1500 ms on its result, then hands that
 * result with the iv to ChallengeSender.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ResetDeviceFunction(
    val secureChannel: LockProtocol,
    val connection: RxBleConnection?,
    val privateKey: String
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(ivBytes: ByteArray): Single<ByteArray> {
        // Errors from the start command pass on without the 1500 ms wait.
        return LockProtocol.sendStartCommand(secureChannel, connection)
            .delay(1500, TimeUnit.MILLISECONDS)
            .flatMap(ChallengeSender(this, ivBytes))
    }
}
