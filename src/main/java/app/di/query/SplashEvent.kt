package app.di.query

/**
 * Start is the only event; it triggers the user validity check.
 */
sealed class SplashEvent {
  object Start : SplashEvent()
}
