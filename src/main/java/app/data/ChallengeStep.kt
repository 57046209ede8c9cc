/*
 * In the toggle flow, encrypts the challenge read after the start command using the IV, sends it,
 * and hands the reply to VerifyStep.
 */
package app.data

import io.reactivex.Single
import io.reactivex.functions.Function

class ChallengeStep(
    val owner: LockProtocol.VerificationStart,
    val iv: ByteArray
) : Function<ByteArray, Single<Boolean>> {
    override fun apply(challenge: ByteArray): Single<Boolean> {
        return LockProtocol.sendEncryptedCommand(owner.owner, owner.connection, challenge, owner.privateKey, iv)
            .flatMap(VerifyStep(this))
    }
}
