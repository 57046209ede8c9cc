/*
 * Reads debug settings once, when the object is first accessed: first the assertion status of
 * CoroutineId's class, then the debug flag that may fall back to it.
 */
package coroutine

import java.util.concurrent.atomic.AtomicLong

object Debug {
    @JvmField
    val assertionsEnabled: Boolean = CoroutineId::class.java.desiredAssertionStatus()

    /**
     * Any other value makes initialization fail with IllegalStateException from error.
     */
    @JvmField
    val debug: Boolean = when (val value = SystemProps.systemProp("kotlinx.coroutines.debug")) {
        "off" -> false
        "on", "" -> true
        "auto", null -> assertionsEnabled
        else -> error("System property 'kotlinx.coroutines.debug' has unrecognized value '$value'")
    }

    // The values read here are not kept
    init {
        if (debug) {
            SystemProps.systemProp("kotlinx.coroutines.stacktrace.recovery")?.toBoolean()
        }
        AtomicLong(0)
    }
}
