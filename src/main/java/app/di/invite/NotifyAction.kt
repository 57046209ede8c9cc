/*
 * A callback that, when invoked, posts one Unit to the invitation view model's events.
 */
package app.di.invite

class NotifyAction(val viewModel: InvitationCodeViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.events.postValue(Unit)
    }
}
