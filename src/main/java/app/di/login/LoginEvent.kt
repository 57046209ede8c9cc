package app.di.login

/**
 * LoadUser is generic, so each use needs a type argument. The other events are fixed to Nothing.
 */
sealed class LoginEvent<T> {
    class LoadUser<T>: LoginEvent<T>()
    object UploadFcmToken: LoginEvent<Nothing>()
    data class OnLogin(val email: String, val password: String, val invitationCode: String?): LoginEvent<Nothing>()
}
