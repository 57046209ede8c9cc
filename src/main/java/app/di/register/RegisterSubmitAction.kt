/*
 * Saves the first and last name, joined by one space, as the username, then posts Unit to events;
 * "Ana" and "Lee" give "Ana Lee".
 */
package app.di.register

internal class RegisterSubmitAction(
    private val viewModel: RegisterViewModel,
    private val request: RegisterEvent.OnRegister
) : Function0<Unit> {

    override fun invoke() {
        viewModel.prefs.setUsername("${request.firstName} ${request.lastName}")
        viewModel.events.postValue(Unit)
    }
}
