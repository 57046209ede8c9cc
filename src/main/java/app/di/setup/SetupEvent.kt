/*
 * The three commands SetupActivity sends to SetupPresenter.handleEvent; each is an object, so it
 * is a single shared instance.
 */
package app.di.setup

sealed class SetupEvent {
    object CreateLock : SetupEvent()
    object StartScan : SetupEvent()
    object TestUnlock : SetupEvent()
}
