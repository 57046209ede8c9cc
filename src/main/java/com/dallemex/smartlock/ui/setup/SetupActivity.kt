package com.dallemex.smartlock.ui.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.setup.SetupPresenter
import app.di.setup.SetupEvent
import app.di.setup.SetupStepElevenTask
import app.di.setup.SetupStepFourteenTask
import app.ui.util.UiHelper
import app.util.errorMessage
import app.util.showToast
import com.dallemex.smartlock.R
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.view.StepView
import com.google.android.material.textfield.TextInputEditText
import dagger.android.support.DaggerAppCompatActivity
import java.util.Timer
import javax.inject.Inject

/**
 * Set-up of a new lock. Step 0 picks the lock type; the smart lock then runs steps 1 to 14 (13
 * dots, 14 = done), the single lock steps 1 to 5. The presenter's lockType holds the lock type (0
 * smart, 1 single).
 */
class SetupActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: SetupPresenter

    @JvmField
    var step = 0

    /**
     * Set when the presenter reports the end of a save; an error that follows in the same round
     * clears it again.
     */
    private var pendingCompletion = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        viewModel = ViewModelProvider(this, viewModelFactory)[SetupPresenter::class.java]

        findCachedView(R.id.ivPicker0)!!.setOnClickListener(PickerClickListener(0, this))
        findCachedView(R.id.ivPicker1)!!.setOnClickListener(PickerClickListener(1, this))
        findCachedView(R.id.ivPickerHorizontal0)!!.setOnClickListener(SetupClickListener(11, this))
        findCachedView(R.id.ivPickerHorizontal1)!!.setOnClickListener(SetupClickListener(12, this))
        findCachedView(R.id.btContinue)!!.setOnClickListener(PickerClickListener(2, this))
        UiHelper.fill(findCachedView(R.id.tvDescription) as TextView, "tvDescription", this, R.string.setup_step_type)

        // The single lock moves on from its connecting step once the lock is connected
        viewModel.connectionState.observe(this, Observer {
            if (it && viewModel.lockType == 1 && step == 2) {
                step = 3
                showSingleStep()
            }
        })

        viewModel.deviceEvent.observe(this, Observer {
            pendingCompletion = true
            window.decorView.post { if (pendingCompletion) onSetupCompleted() }
        })

        viewModel.errorEvents.observe(this, Observer {
            pendingCompletion = false
            showToast(it.errorMessage())
        })
    }

    /**
     * Opened from AddLock the main screen is still below, so this screen only closes.
     */
    private fun onSetupCompleted() {
        if (!intent.getBooleanExtra(EXTRA_FROM_ADD_LOCK, false))
            startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Shows only the views of the current step; the rest are gone.
     */
    private fun showViews(vararg ids: Int) {
        for (id in viewIds) findCachedView(id)!!.visibility = if (id in ids) View.VISIBLE else View.GONE
    }

    /**
     * Renders step [step] of the single lock flow: 1 lock name as advertised (starts the scan and
     * pairing), 2 connecting, 3 unlock test, 4 name, 5 save.
     */
    fun showSingleStep() {
        val button = findCachedView(R.id.btContinue) as Button
        (findCachedView(R.id.stepView) as StepView).setStep(step)
        UiHelper.fill(findCachedView(R.id.tvDescription) as TextView, "tvDescription", this, singleTexts[step - 1])
        when (step) {
            1 -> {
                showViews(R.id.etDeviceName, R.id.btContinue)
                button.setOnClickListener {
                    viewModel.deviceName = (findCachedView(R.id.etDeviceName) as TextInputEditText).text.toString()
                    viewModel.handleEvent(SetupEvent.StartScan)
                    step = 2
                    showSingleStep()
                }
            }
            2 -> showViews()
            3 -> {
                showViews(R.id.btContinue)
                button.setOnClickListener {
                    viewModel.handleEvent(SetupEvent.TestUnlock)
                    step = 4
                    showSingleStep()
                }
            }
            4 -> {
                showViews(R.id.etInput, R.id.btContinue)
                button.setOnClickListener {
                    viewModel.lockName = (findCachedView(R.id.etInput) as TextInputEditText).text.toString()
                    if (viewModel.lockName.length < 3) {
                        showToast(R.string.error_lock_name_min_3_character)
                    } else {
                        step = 5
                        showSingleStep()
                    }
                }
            }
            5 -> {
                showViews(R.id.btContinue)
                button.setOnClickListener { viewModel.handleEvent(SetupEvent.CreateLock) }
            }
        }
    }

    companion object {
        const val EXTRA_FROM_ADD_LOCK = "fromAddLock"

        private const val STEP_DELAY_MILLIS = 2000L

        private val viewIds = intArrayOf(
            R.id.ivPicker0, R.id.ivPicker1, R.id.ivPickerHorizontal0, R.id.ivPickerHorizontal1,
            R.id.etInput, R.id.etDeviceName, R.id.btContinue
        )

        /**
         * SetupClickListener variant of the button on each smart step (index = step); -1 = no button.
         */
        private val smartButtons = intArrayOf(-1, 5, 6, 7, 8, 9, 10, 13, 0, 1, -1, 2, 3, -1, 4)

        private val smartTexts = intArrayOf(
            R.string.setup_step_type, R.string.setup_smart_step_1, R.string.setup_smart_step_2,
            R.string.setup_smart_step_3, R.string.setup_step_lock_name, R.string.setup_smart_step_5,
            R.string.setup_step_key_orientation, R.string.setup_smart_step_7, R.string.setup_smart_step_8,
            R.string.setup_step_device_name, R.string.setup_step_connecting, R.string.setup_smart_step_11,
            R.string.setup_smart_step_12, R.string.setup_step_finishing, R.string.setup_step_save
        )

        private val singleTexts = intArrayOf(
            R.string.setup_step_device_name, R.string.setup_step_connecting, R.string.setup_step_unlock_test,
            R.string.setup_step_lock_name, R.string.setup_step_save
        )

        @JvmStatic
        fun getViewModel(activity: SetupActivity) = activity.viewModel

        /**
         * Renders step activity.step of the smart lock flow: 4 name, 6 key orientation, 9 lock name
         * as advertised, 10 connecting (scan started, moves on by timer), 13 finishing (by timer),
         * 14 save.
         */
        @JvmStatic
        fun showSmartStep(activity: SetupActivity): Unit = with(activity) {
            (findCachedView(R.id.stepView) as StepView).setStep(step)
            UiHelper.fill(findCachedView(R.id.tvDescription) as TextView, "tvDescription", this, smartTexts[step])
            when (step) {
                4 -> showViews(R.id.etInput, R.id.btContinue)
                6 -> showViews(R.id.ivPickerHorizontal0, R.id.ivPickerHorizontal1, R.id.btContinue)
                9 -> showViews(R.id.etDeviceName, R.id.btContinue)
                10 -> {
                    showViews()
                    viewModel.deviceName = (findCachedView(R.id.etDeviceName) as TextInputEditText).text.toString()
                    viewModel.handleEvent(SetupEvent.StartScan)
                    Timer().schedule(SetupStepElevenTask(this), STEP_DELAY_MILLIS)
                }
                13 -> {
                    showViews()
                    Timer().schedule(SetupStepFourteenTask(this), STEP_DELAY_MILLIS)
                }
                else -> showViews(R.id.btContinue)
            }
            if (smartButtons[step] >= 0)
                UiHelper.bindCallback(smartButtons[step], this, findCachedView(R.id.btContinue) as Button)
        }
    }
}
