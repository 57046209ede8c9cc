/*
 * Starts an authentication exchange from a given iv. It sends the start command through
 * LockProtocol.sendStartCommand, then passes the challenge that comes back to a ChallengeWriter.
 * That writer reads protocol, connection, key and the alternate-key flag back from this session.
 */
package app.data

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

class AuthSession(
    protocol: LockProtocol,
    connection: RxBleConnection?,
    key: String,
    useAlternateKey: Boolean
) : Function<ByteArray, Single<*>> {
    override fun apply(iv: ByteArray): Single<*> {
        return LockProtocol.sendStartCommand(protocol, connection).flatMap(
            ChallengeWriter(
                this,
                iv
            )
        )
    }

    val protocol: LockProtocol
    val connection: RxBleConnection?
    val key: String
    /**
     * ChallengeWriter turns this flag into the option byte: 1 when true, 0 when false.
     */
    val useAlternateKey: Boolean

    init {
        this.protocol = protocol
        this.connection = connection
        this.key = key
        this.useAlternateKey = useAlternateKey
    }
}
