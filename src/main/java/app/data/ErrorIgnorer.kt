/*
 * An error callback that discards every throwable. LockManager.startScan passes it when
 * reconnecting to a remembered device, so those errors never reach the caller.
 */
package app.data

object ErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
