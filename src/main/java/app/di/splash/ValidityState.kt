/*
 * Splash outcome posted by SplashPresenter and its consumers, which the view uses to decide where
 * to go.
 */
package app.di.splash

enum class ValidityState {
  OK,
  NOT_VERIFIED,
  NOT_VALID
}
