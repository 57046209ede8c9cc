/*
 * Wraps presenter.setUserIsValid as a no-argument function so that it can be passed on as a
 * callback.
 */
package app.di.setup

internal class SetUserIsValidRef(private val presenter: SetupPresenter) : Function0<Unit> {

    override fun invoke() {
        presenter.setUserIsValid()
    }
}
