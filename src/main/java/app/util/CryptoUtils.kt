/*
 * Helpers for modular exponentiation, hex decoding and AES-CBC encryption; aesEncrypt decodes its
 * hex key through hexToBytes before building the cipher.
 */
package app.util

import java.math.BigInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {

    // Modular exponentiation: (base^exp) % N
    fun modPow(base: Long, exp: Long, N: Long): Long {
        var b = BigInteger.valueOf(base)
        var e = BigInteger.valueOf(exp)
        val n = BigInteger.valueOf(N)

        var R = BigInteger.ONE
        // Square-and-multiply over the bits of e: modPow(3, 5, 7) multiplies R by 3, then by 4,
        // giving 12 % 7 = 5.
        while (e.compareTo(BigInteger.ZERO) == 1) {
            // if e is odd
            if (e.mod(BigInteger("2")) == BigInteger.ONE) {
                R = (R * b) % n
            }

            b = (b * b) % n
            e /= BigInteger("2")

        }
        return R.toLong()
    }

    fun aesEncrypt(data: ByteArray, keyHex: String, iv: ByteArray): ByteArray {
        val keyBytes = hexToBytes(keyHex)
        // The decoded key length picks the AES key size; 32 hex characters give a 16-byte key.
        val key = SecretKeySpec(keyBytes, "AES")

        val ivSpec = IvParameterSpec(iv)

        // use "NoPadding": data must already be padded to the AES block size (16 bytes)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)

        return cipher.doFinal(data)
    }

    fun hexToBytes(hex: String): ByteArray {
        // Each character pair becomes one byte, high nibble first, so "1F" becomes 0x1F; digits
        // must be uppercase.
        val result = ByteArray(hex.length / 2)
        for (i in hex.indices step 2) {
            val high = "0123456789ABCDEF".indexOf(hex[i])
            val low = "0123456789ABCDEF".indexOf(hex[i + 1])

            result[i shr 1] = ((high shl 4) or (low)).toByte()
        }
        return result
    }

}
