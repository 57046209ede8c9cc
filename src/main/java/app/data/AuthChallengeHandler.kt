package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Takes protocol, connection and key from the step. It hands them with the challenge and iv to
 * LockProtocol.computeResponse.
 */
class AuthChallengeHandler(step: LockProtocol.AuthStep, iv: ByteArray) : Function<ByteArray, Single<*>> {
    override fun apply(challenge: ByteArray): Single<*> {
        val protocol: LockProtocol = step.getProtocol()
        val connection: RxBleConnection = step.getConnection()
        val key: String = step.getKey()
        return LockProtocol.computeResponse(protocol, connection, challenge, key, iv)
    }

    val step: LockProtocol.AuthStep
    val iv: ByteArray

    init {
        this.step = step
        this.iv = iv
    }
}
