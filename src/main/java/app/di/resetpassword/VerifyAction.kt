package app.di.resetpassword

internal class VerifyAction(private val viewModel: VerifyViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.events.postValue(Unit)
    }
}
