package app.core

/**
 * Callable that returns the value it was created with.
 */
class ValueCallable<V> constructor(val value: kotlin.String) : java.util.concurrent.Callable<kotlin.Any?>
{

	/**
	 * Returns the same stored string on every call, never null.
	 */
	override fun call() : kotlin.Any
	{
		return value
	}
}
