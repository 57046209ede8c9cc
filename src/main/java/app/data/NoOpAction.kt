/*
 * A callback that does nothing; it is the default for startScan's callbacks and for disconnect's
 * onDisconnected.
 */
package app.data

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
