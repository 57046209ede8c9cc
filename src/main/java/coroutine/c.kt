package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public interface c : CoroutineContext.Element {

  /** Key of this element; reads the key of [CoroutineExceptionHandler] when initialized. */
  companion object a_2 : CoroutineContext.Key<c> {
    init {
      // Referencing the companion loads CoroutineExceptionHandler's key together with this key.
      val handlerKey = CoroutineExceptionHandler
    }
  }
}
