/*
 * Events a UserViewModel handles: load the current user, or update that user's details.
 */
package app.di.accountsettings

sealed class UserEvent<out T> {
    class LoadUser<U> : UserEvent<U>()
    data class OnUpdateUser(val email: String, val firstName: String, val lastName: String) : UserEvent<Nothing>()
}
