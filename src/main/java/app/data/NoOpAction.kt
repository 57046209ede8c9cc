package app.data

/**
 * Default callback for LockManager events that does nothing when invoked.
 */
object NoOpAction : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
    }
}
