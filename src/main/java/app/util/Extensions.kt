package app.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dallemex.smartlock.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Loading is shown on subscribe and hidden on completion or error.
 */
fun Completable.withLoading(loading: MutableLiveData<Boolean>): Completable =
    doOnSubscribe(ShowLoadingOnSubscribe<Any>(loading))
        .doOnComplete(HideLoadingOnComplete(loading))
        .doOnError(HideLoadingOnError<Any>(loading))

/**
 * Loading is shown on subscribe and hidden on success or error.
 */
fun <T> Single<T>.withLoading(loading: MutableLiveData<Boolean>): Single<T> =
    doOnSubscribe(ShowLoadingOnSubscribe<T>(loading))
        .doOnSuccess(HideLoadingOnNext<T>(loading))
        .doOnError(HideLoadingOnError<T>(loading))

/**
 * Errors are logged and, when errorEvents is given, posted to it.
 * The subscription is passed to lifeCycle.disposables.
 */
fun Completable.subscribeWithErrors(
    lifeCycle: BaseViewModel<*>,
    errorEvents: MutableLiveData<Throwable>? = null,
    onSuccess: () -> Unit
): Disposable =
    subscribe(
        RunnableActionA(onSuccess),
        if (errorEvents != null) ErrorLoggingConsumer<Any>(lifeCycle, errorEvents) else ErrorLogConsumer<Any>(lifeCycle)
    ).also { lifeCycle.disposables.add(it) }

/**
 * Errors are logged and, when errorEvents is given, posted to it.
 * The subscription is passed to lifeCycle.disposables.
 */
fun <T> Single<T>.subscribeWithErrors(
    lifeCycle: BaseViewModel<*>,
    errorEvents: MutableLiveData<Throwable>? = null,
    onSuccess: (T) -> Unit
): Disposable =
    subscribe(
        ForwardingConsumer(onSuccess),
        if (errorEvents != null) ErrorLoggingConsumer<T>(lifeCycle, errorEvents) else ErrorLogConsumer<T>(lifeCycle)
    ).also { lifeCycle.disposables.add(it) }

/**
 * The string resource shown for an error; errors the app does not name get the general message.
 */
@StringRes
fun Throwable.errorMessage(): Int = when (this) {
    is DeviceConnectionError -> R.string.error_device_connection
    is BluetoothDisabledException -> R.string.error_bluetooth_disabled
    is Exceptions.AuthError -> R.string.error_auth
    is DeviceUnusableError -> R.string.error_device_unusable
    is InvalidInvitationException, is Exceptions.InvalidInvitationCode -> R.string.error_invitation_code
    is InvalidResponseException -> R.string.error_invalid_response
    is InvalidUserException -> R.string.error_invalid_user
    is MissingDataException -> R.string.error_missing_data
    else -> R.string.error_happened
}

fun Context.showToast(@StringRes res: Int) {
    Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(@StringRes res: Int) {
    requireContext().showToast(res)
}
