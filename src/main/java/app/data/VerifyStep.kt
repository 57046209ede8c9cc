/*
 * Keeps the encrypted-command reply, sends the start command again, and passes both to
 * ResponseVerifier.
 */
package app.data

import io.reactivex.Single
import io.reactivex.functions.Function

class VerifyStep(
    val step: ChallengeStep
) : Function<ByteArray, Single<Boolean>> {
    override fun apply(dataBytes: ByteArray): Single<Boolean> {
        val owner = step.owner
        return LockProtocol.sendStartCommand(owner.owner, owner.connection)
            .flatMap(ResponseVerifier(this, dataBytes))
    }
}
