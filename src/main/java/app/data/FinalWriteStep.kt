/*
 * Writes the start reply as an encrypted 0x01-headed command, using ChallengeStart's key and
 * connection, and emits the write result.
 */
package app.data

import io.reactivex.Single
import io.reactivex.functions.Function

class FinalWriteStep(
    val owner: ChallengeStart,
    val iv: ByteArray
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(dataBytes: ByteArray): Single<ByteArray> {
        return LockProtocol.writeEncryptedCommand(owner.secureChannel, owner.connection, dataBytes, owner.privateKey, iv)
    }
}
