package coroutine

import kotlin.coroutines.CoroutineContext

/**
 * S is contravariant, so a d<Any> can stand where a d<String> is expected.
 */
public interface d<in S>: CoroutineContext.Element
