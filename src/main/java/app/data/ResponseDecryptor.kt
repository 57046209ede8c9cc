/*
 * Decrypts a lock reply by dropping its first byte and running the rest through AES/CBC/NoPadding.
 * The key comes from the responder's hex key and the iv from the responder's iv.
 */
package app.data

import app.util.CryptoUtils
import io.reactivex.functions.Function
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ResponseDecryptor(responder: ChallengeResponder) : Function<ByteArray, ByteArray> {
    override fun apply(response: ByteArray): ByteArray {
        val encrypted = response
        // With NoPadding the remaining length must be a multiple of 16, or doFinal throws. For
        // example, a 17-byte reply leaves exactly 16 bytes.
        val ciphertext = encrypted.drop(1).toByteArray()
        val secretKeySpec =
            SecretKeySpec(CryptoUtils.hexToBytes(responder.key), "AES")
        val iv = IvParameterSpec(responder.iv)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKeySpec,
            iv
        )
        val decrypted = cipher.doFinal(ciphertext)
        return decrypted
    }

    val responder: ChallengeResponder

    init {
        this.responder = responder
    }
}
