/*
 * Returns a JVM system property by name, or null when a SecurityException blocks reading it.
 */
package coroutine

object SystemProps {
  init {
    Runtime.getRuntime().availableProcessors()
  }

  @JvmStatic
  fun systemProp(propertyName: String): String? =
    try {
      System.getProperty(propertyName)
    } catch (e: SecurityException) {
      null
    }
}
