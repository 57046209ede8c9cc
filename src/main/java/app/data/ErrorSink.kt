/*
 * Discards the throwable it receives; LockManager.startScan uses it as the default onError.
 */
package app.data

object ErrorSink : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
