package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public interface ExceptionHandlerElement : CoroutineContext.Element {

  /** Key of this element; reads the key of [CoroutineExceptionHandler] when initialized. */
  companion object Key : CoroutineContext.Key<ExceptionHandlerElement> {
    init {
      // Referencing the companion loads CoroutineExceptionHandler's key together with this key.
      val handlerKey = CoroutineExceptionHandler
    }
  }
}
