/*
 * Lets the user rename a lock described by the Authority parcel passed under "authority". It shows
 * the current name, validates the trimmed new name through UiHelper.buildConfig, and sends a
 * RenameEvent.ChangeLockName through the view model's repository. Success shows a confirmation and
 * pops back, and errorEvents shows the error message. Without an authority argument the fields
 * stay blank and tapping update does nothing.
 */
package com.dallemex.smartlock.ui.lockChangeName

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.ui.main.MainActivity
import app.di.lockchangename.RenameAction
import app.di.lockchangename.RenameEvent
import app.di.lockchangename.RenameViewModel
import app.ui.util.UiHelper
import app.shared.common.ext.errorMessage
import app.shared.common.ext.showMessage
import app.shared.common.ext.subscribeWithState
import app.shared.common.ext.withLoading
import kotlinx.android.synthetic.main.fragment_lock_change_name.*
import java.util.LinkedHashMap
import javax.inject.Inject

class LockChangeNameFragment : BaseFragment<MainActivity>(){


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: RenameViewModel
    /**
     * Null when no "authority" argument was passed; the click handler then skips validation and
     * the request entirely.
     */
    private var authority: Authority? = null

    override fun getLayoutId() = R.layout.fragment_lock_change_name

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory)[RenameViewModel::class.java]
        hostActivity.setTitle(R.string.title_change_lock_name)
        authority = arguments?.getParcelable("authority")

        tvSubtitle.text = authority?.lockName
        etLockName.setText(authority?.lockName)

        btUpdate.setOnClickListener {
            // Trimming means surrounding spaces neither count toward the check nor get sent: "
            // Gate  " goes out as "Gate".
            val name = etLockName.text.toString().trim()

            if (authority != null) {

                val fields = arrayOf(
                    UiHelper.buildConfig(
                        0,
                        name,
                        3,
                        30
                    )
                )

                // ids of the fields that failed validation
                val invalidFields = LinkedHashMap<Int, Boolean>()
                var isValid = true
                for (input in fields) {
                    val state = input.field
                    if (!state.valid) {
                        invalidFields[state.id] = false
                        isValid = false
                    }
                }

                if (!isValid) {
                    showMessage(
                        if (invalidFields.keys.toList().first() != 0) R.string.error_happened
                        else R.string.error_valid_lock_name
                    )
                }

                if (isValid) {
                    // authority is a mutable property, so the compiler cannot smart-cast it after
                    // the null check, and these !! rely on the check at the top of the handler.
                    // The same event object goes to renameLock and to RenameAction.
                    val event = RenameEvent.ChangeLockName(authority!!.id,authority!!.lockType,name)

                    viewModel.disposables.add(
                        viewModel.repository.renameLock(event)
                            .withLoading(viewModel.loadingState)
                            .subscribeWithState(viewModel, viewModel.errorEvents, RenameAction(viewModel,event))
                    )
                }
            }
        }

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->

            btUpdate.apply {
                // setText receives the resource id directly here. The button stays disabled until
                // loading ends, so it cannot be tapped again while a rename is loading.
                setText(if(isLoading) R.string.wait else R.string.update)
                isEnabled = !isLoading
            }})


        viewModel.events.observe(viewLifecycleOwner, Observer {

            showMessage(R.string.toast_lock_name_updated)

            hostActivity.navController.popBackStack()

        })

        // catch any error that happened in this request
        viewModel.errorEvents.observe(viewLifecycleOwner, Observer { error ->
            // handling error by showing a message
            showMessage(error.errorMessage())

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
