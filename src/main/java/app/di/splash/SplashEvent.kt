/*
 * Events the splash screen sends to SplashPresenter; Start is the only one.
 */
package app.di.splash

sealed class SplashEvent {
  object Start : SplashEvent()
}
