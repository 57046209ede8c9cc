/*
 * Drives a challenge exchange with a lock over one BLE characteristic as chained RxJava Singles.
 * readLockStatus and toggleDevice first write a random IV, then send the start command, then write
 * AES-encrypted frames built from the lock's replies. Each flatMap step is a small Function class
 * that holds the protocol, connection, key and IV the next step needs. Most writes wait 50 ms
 * before the next step subscribes. A null connection at any entry point yields an error Single
 * rather than an exception.
 */
package app.data

import app.ui.util.UiHelper
import app.util.CryptoUtils
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

class LockProtocol {
    val serviceUuid: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    fun getReadUuid(): UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    
    /**
     * Each command is 17 bytes: an opcode in byte 0 followed by 16 zero bytes.
     */
    val startCommand = byteArrayOf(0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val sendPublicKeyCommand = byteArrayOf(0x03, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val responseCommand = byteArrayOf(0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val deviceCommand = byteArrayOf(0x05, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * Writes a fresh IV, then emits whatever the chain started by AuthenticationStart produces.
     */
    fun readLockStatus(connection: RxBleConnection?, privateKey: String): Single<ByteArray> {
        return if (connection != null) {
            generateIv(connection).flatMap(AuthenticationStart(this, connection, privateKey))
        } else {
            UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
        }
    }

    /**
     * Chain: IV, start command, ChallengeStep encrypts the challenge, VerifyStep sends start
     * again, and ResponseVerifier turns the lock's reply into true or false.
     */
    fun toggleDevice(connection: RxBleConnection?, privateKey: String): Single<Boolean> {
        return if (connection != null) {
            generateIv(connection).flatMap(VerificationStart(this, connection, privateKey))
        } else {
            UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
        }
    }

    // Sends 16 random lowercase letters as the IV and emits the sent bytes.
    fun generateIv(connection: RxBleConnection?): Single<ByteArray> {
        return if (connection != null) {
            val chars = ('a'..'z').toList()
            val random = SecureRandom()
            // The characters are letters only, so keyBytes is always exactly 16 bytes and the
            // written frame is 17 bytes with the 0x01 prefix.
            val keyString = (1..16)
                .map { _ -> chars[random.nextInt(chars.size)] }
                .joinToString("")
            val keyBytes = keyString.toByteArray(Charsets.UTF_8)
            val writeOp = connection.writeCharacteristic(serviceUuid, byteArrayOf(0x01) + keyBytes)
            // The lock's write reply is discarded: IvMapper replaces it with the sent IV, so later
            // steps encrypt with the same bytes the lock received.
            writeOp.delay(50, TimeUnit.MILLISECONDS)
                .map(IvMapper(keyBytes))
        } else {
            UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
        }
    }

    class IvMapper(val iv: ByteArray) : Function<ByteArray, ByteArray> {
        override fun apply(response: ByteArray): ByteArray {
            return iv
        }
    }

    /**
     * Receives the IV from generateIv and keeps it with the connection and key for the step after
     * the start command.
     */
    class AuthenticationStart(
        val owner: LockProtocol,
        val connection: RxBleConnection?,
        val privateKey: String
    ) : Function<ByteArray, Single<ByteArray>> {
        override fun apply(iv: ByteArray): Single<ByteArray> {
            return sendStartCommand(owner, connection).flatMap(AuthChallengeStep(this, iv))
        }
    }

    /**
     * Works like AuthenticationStart, but its chain ends in a Boolean through ChallengeStep.
     */
    class VerificationStart(
        val owner: LockProtocol,
        val connection: RxBleConnection?,
        val privateKey: String
    ) : Function<ByteArray, Single<Boolean>> {
        override fun apply(iv: ByteArray): Single<Boolean> {
            return sendStartCommand(owner, connection).flatMap(ChallengeStep(this, iv))
        }
    }

    companion object {
        /**
         * Writes the start command, waits 50 ms, then continues with ChallengeSuffixReader, whose
         * result is what this Single emits.
         */
        @JvmStatic
        fun sendStartCommand(secureChannel: LockProtocol, connection: RxBleConnection?): Single<ByteArray> {
            return if (connection != null) {
                connection.writeCharacteristic(secureChannel.serviceUuid, secureChannel.startCommand)
                    .delay(50, TimeUnit.MILLISECONDS)
                    .flatMap(ChallengeSuffixReader(secureChannel, connection))
            } else {
                UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
            }
        }

        /**
         * Frame: 0x00, then the encryption of 0x02, two zeros, the challenge and nine zeros; a
         * 4-byte challenge gives 16 plaintext bytes. The reply goes on to ChallengeResponder.
         */
        @JvmStatic
        fun sendEncryptedCommand(secureChannel: LockProtocol, connection: RxBleConnection?, challenge: ByteArray, privateKey: String, iv: ByteArray): Single<ByteArray> {
            return if (connection != null) {
                val encrypted = CryptoUtils.aesEncrypt((byteArrayOf(0x02, 0, 0) + challenge) + byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0), privateKey, iv)
                val command = byteArrayOf(0x00) + encrypted
                connection.writeCharacteristic(secureChannel.serviceUuid, command)
                    .delay(50, TimeUnit.MILLISECONDS)
                    .flatMap(ChallengeResponder(secureChannel, connection, privateKey, iv))
            } else {
                UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
            }
        }

        /**
         * Builds the same frame as sendEncryptedCommand but with 0x01 in the plaintext header, and
         * has no delay or follow-up; it emits the lock's write result directly.
         */
        @JvmStatic
        fun writeEncryptedCommand(secureChannel: LockProtocol, connection: RxBleConnection?, challenge: ByteArray, privateKey: String, iv: ByteArray): Single<ByteArray> {
            return if (connection != null) {
                val encrypted = CryptoUtils.aesEncrypt((byteArrayOf(0x01, 0, 0) + challenge) + byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0), privateKey, iv)
                val command = byteArrayOf(0x00) + encrypted
                connection.writeCharacteristic(secureChannel.serviceUuid, command)
            } else {
                UiHelper.singleError("Single.error(Exceptions.DeviceConnectionError())")
            }
        }
    }
}
