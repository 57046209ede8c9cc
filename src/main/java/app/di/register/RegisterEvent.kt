/*
 * Carries the register screen's sign-up form as its only event case; only invitationCode may be
 * null.
 */
package app.di.register

sealed class RegisterEvent {
    data class OnRegister(
        val email: String,
        val password: String,
        val firstName: String,
        val lastName: String,
        val phone: String,
        val terms: Boolean,
        val invitationCode: String?
    ) : RegisterEvent()
}
