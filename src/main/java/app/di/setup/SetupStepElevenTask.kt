/*
 * When its Timer fires on a background thread, moves to the UI thread to set the activity's step
 * to 11 and call showSmartStep.
 */
package app.di.setup

import com.dallemex.smartlock.ui.setup.SetupActivity
import java.util.TimerTask

internal class SetupStepElevenTask(
    private val activity: SetupActivity
) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            activity.step = 11
            SetupActivity.showSmartStep(activity)
        }
    }
}
