package app.util

/**
 * The errors the backend repository fails with, under the names it throws them by.
 */
object Exceptions {
    /** No user is signed in. */
    class AuthError : Throwable()

    /** The invitation code names no stored invitation. */
    class InvalidInvitationCode : Throwable()
}
