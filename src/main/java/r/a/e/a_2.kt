package r.a.e

object a_2 {
  init {
    Runtime.getRuntime().availableProcessors()
  }

  @JvmStatic
  fun a(propertyName: String): String? =
    try {
      System.getProperty(propertyName)
    } catch (e: SecurityException) {
      null
    }
}
