/*
 * Handles the outcome of a location settings check for the splash screen. Success re-runs the
 * check through SplashActivity.retryCheck. A failure either shows the system dialog that lets the
 * user change the settings, or finishes the activity. The dialog's answer comes back to the
 * activity under its enableRequestCode.
 */
package app.di.splash

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dallemex.smartlock.ui.splash.SplashActivity

class ResolutionListener<TResult>(
    private val activity: SplashActivity
) : OnCompleteListener<LocationSettingsResponse> {

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            // Throws ApiException when the settings check fails; on success the check is retried.
            task.getResult(ApiException::class.java)
            SplashActivity.retryCheck(activity)
        } catch (exception: ApiException) {
            when (exception.statusCode) {
                // RESOLUTION_REQUIRED asks the user; any other status code closes the splash screen.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    try {
                        // If the exception cannot be resolved, this cast throws, and the catch
                        // below finishes the activity.
                        val resolvable = exception as ResolvableApiException
                        resolvable.startResolutionForResult(activity, activity.enableRequestCode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity.finish()
                    }
                }
                else -> activity.finish()
            }
        }
    }
}
