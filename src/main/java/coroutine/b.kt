package coroutine

import r.a.e.a_2
import java.util.concurrent.atomic.AtomicLong

object b {
    @JvmField
    val a: Boolean = CoroutineId::class.java.desiredAssertionStatus()

    /**
     * "on" or an empty value enables it; "auto" or unset follows the assertion status; any other
     * value throws.
     */
    @JvmField
    val b: Boolean = when (val value = a_2.a("kotlinx.coroutines.debug")) {
        "off" -> false
        "on", "" -> true
        "auto", null -> a
        else -> error("System property 'kotlinx.coroutines.debug' has unrecognized value '$value'")
    }

    // The values read here are not kept
    init {
        if (b) {
            a_2.a("kotlinx.coroutines.stacktrace.recovery")?.toBoolean()
        }
        AtomicLong(0)
    }
}
