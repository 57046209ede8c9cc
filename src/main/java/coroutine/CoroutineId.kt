package coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine context element which contains an explicit identifier of the coroutine.
 */
class CoroutineId protected constructor() :
    AbstractCoroutineContextElement(CoroutineId), ThreadContextElement<String> {
    var id: Long = 0
        private set

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R) = operation(initial, this)
    /**
     * Equality and hash use only id, so distinct instances with the same id compare equal as
     * context values.
     */
    override fun equals(other: Any?) = (this === other) || (other is CoroutineId && id == other.id)
    override fun hashCode() = id.hashCode()
    override fun toString() = "CoroutineId($id)"
    companion object : CoroutineContext.Key<CoroutineId>
}
