package app.di.login

/**
 * ResetEvent is generic, so each use needs a type argument. The other events are fixed to Nothing.
 */
sealed class LoginEvent<T> {
    class ResetEvent<T>: LoginEvent<T>()
    object InitEvent: LoginEvent<Nothing>()
    data class OnLogin(val email: String, val password: String, val invitationCode: String?): LoginEvent<Nothing>()
}
