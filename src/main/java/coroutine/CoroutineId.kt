package coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine context element which contains an explicit identifier of the coroutine.
 */
class CoroutineId protected constructor() :
    AbstractCoroutineContextElement(CoroutineId), d<String> {
    var f: Long = 0
        private set

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R) = operation(initial, this)
    /**
     * Equality and hash use only f, so distinct instances with the same id compare equal as
     * context values.
     */
    override fun equals(other: Any?) = (this === other) || (other is CoroutineId && f == other.f)
    override fun hashCode() = f.hashCode()
    override fun toString() = "CoroutineId($f)"
    companion object : CoroutineContext.Key<CoroutineId>
}
