package app.di.setup

sealed class SetupState {
    object SetupStateIdle : SetupState()
    object SetupStateDone : SetupState()
    object SetupStateFailed : SetupState()
}
