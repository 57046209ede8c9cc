package app.data

/**
 * Default error callback for startScan. It discards the throwable without logging it.
 */
object ErrorSink : kotlin.jvm.functions.Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
