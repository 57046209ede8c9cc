/*
 * Final toggle step: checks the encrypted-command reply and writes the second start reply back
 * encrypted, emitting true or false.
 */
package app.data

import app.ui.util.UiHelper
import app.util.InvalidResponseException
import io.reactivex.Single
import io.reactivex.functions.Function

class ResponseVerifier(
    val step: VerifyStep,
    val response: ByteArray
) : Function<ByteArray, Single<Boolean>> {
    // Byte 2 of the lock's response selects the result; byte 6 being zero means the response is rejected.
    override fun apply(dataBytes: ByteArray): Single<Boolean> {
        // response needs at least three bytes here, and seven when byte 2 is not 1, or the
        // indexing throws.
        return if (response[2] == 1.toByte()) {
            val inner = step.step
            val ctx = inner.owner
            LockProtocol.writeEncryptedCommand(ctx.owner, ctx.connection, dataBytes, ctx.privateKey, inner.iv)
                .map { true }
        } else if (response[6] != 0.toByte()) {
            val inner = step.step
            val ctx = inner.owner
            val conn = ctx.connection
            if (conn != null) {
                val key = ctx.privateKey
                val result = LockProtocol.writeEncryptedCommand(ctx.owner, conn, dataBytes, key, inner.iv)
                result.map { false }
            } else {
                UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
            }
        } else {
            // It is thrown inside flatMap, so RxJava delivers it as the Single's error rather than
            // throwing to the caller.
            throw InvalidResponseException()
        }
    }
}
