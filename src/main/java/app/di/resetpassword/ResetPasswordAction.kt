/*
 * Each invoke posts Unit to the view model's events, so every call produces one event on that
 * stream.
 */
package app.di.resetpassword

internal class ResetPasswordAction(private val viewModel: ResetPasswordViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.events.postValue(Unit)
    }
}
