/*
 * When its Timer fires on a background thread, moves to the UI thread to set the activity's step
 * to 14 and call showSmartStep.
 */
package app.di.setup

import com.dallemex.smartlock.ui.setup.SetupActivity
import java.util.TimerTask

internal class SetupStepFourteenTask(
    private val activity: SetupActivity
) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            activity.step = 14
            SetupActivity.showSmartStep(activity)
        }
    }
}
