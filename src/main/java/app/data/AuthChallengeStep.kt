package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Takes protocol, connection and key from the step. It hands them with the challenge and iv to
 * LockProtocol.sendEncryptedCommand.
 */
class AuthChallengeStep(step: LockProtocol.AuthenticationStart, iv: ByteArray) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(challenge: ByteArray): Single<ByteArray> {
        val protocol: LockProtocol = step.owner
        val connection: RxBleConnection? = step.connection
        val key: String = step.privateKey
        return LockProtocol.sendEncryptedCommand(protocol, connection, challenge, key, iv)
    }

    val step: LockProtocol.AuthenticationStart
    val iv: ByteArray

    init {
        this.step = step
        this.iv = iv
    }
}
