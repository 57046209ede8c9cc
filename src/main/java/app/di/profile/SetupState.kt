package app.di.profile

sealed class SetupState {
    object SetupStateIdle : SetupState()
    object SetupStateDone : SetupState()
    object SetupStateFailed : SetupState()
}
