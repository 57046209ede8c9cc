/*
 * When invoked, this callback posts a one-time passwordChanged signal on its view model.
 */
package app.account.password

class ChangePasswordCallback(val viewModel: ChangePasswordViewModel)
    : () -> Unit {

    override fun invoke() {
        viewModel.passwordChanged.postValue(Unit)
    }
}
