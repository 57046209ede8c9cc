package coroutine

import kotlin.coroutines.CoroutineContext

/**
 * S is contravariant, so a ThreadContextElement<Any> can stand where a ThreadContextElement<String> is expected.
 */
public interface ThreadContextElement<in S>: CoroutineContext.Element
