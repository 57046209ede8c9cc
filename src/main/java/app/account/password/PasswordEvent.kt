/*
 * Event that pairs the current password with the new one for a change.
 */
package app.account.password

sealed class PasswordEvent {
    data class OnChangePassword(
        val oldPassword: String,
        val newPassword: String
    ) : PasswordEvent()
}
