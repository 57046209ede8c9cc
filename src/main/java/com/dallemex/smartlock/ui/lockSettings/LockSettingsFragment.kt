/*
 * Shows the settings for one lock, taken from the "authority" argument. User actions go to
 * SettingsViewModel as SettingsEvent values, and the views are updated from its LiveData streams.
 * onViewCreated first requests the lock detail, then wires the buttons and rows, then observes
 * names, loading state, auto-connect mode, reset completion and errors. Between onViewCreated and
 * onDestroyView the fragment is also registered as a destination listener on the host
 * NavController, so leaving this screen can send a Disconnect event.
 */
package com.dallemex.smartlock.ui.lockSettings

import app.common.ui.extensions.errorMessage
import app.common.ui.extensions.showToast
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.di.locksettings.SettingsEvent
import app.di.locksettings.SettingsViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_lock_settings.*

class LockSettingsFragment: BaseFragment<MainActivity>(), NavController.OnDestinationChangedListener{
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: SettingsViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_lock_settings
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removal matches the add in onViewCreated; without it the NavController would keep
        // calling back into a fragment whose view is gone.
        hostActivity.navController.removeOnDestinationChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing this fragment as owner scopes the view model to the fragment, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)


        hostActivity.setTitle(R.string.title_lock_settings)

        hostActivity.navController.addOnDestinationChangedListener(this)

        val authority: Authority? = arguments?.getParcelable("authority")
        tvSubtitle.text = authority?.lockName

        // The "authority" argument is required: the !! throws NullPointerException here if it is
        // missing, before any listener is wired.
        viewModel.handleEvent(SettingsEvent.GetLockDetail(authority!!.id, authority.lockType))

        // Reset is offered only when userType is 2, while delete stays visible for every user
        // type.
        btReset.visibility = if (authority.userType == 2) View.VISIBLE else View.GONE

        btReset.setOnClickListener {
            // Both destructive actions use a yes/cancel dialog, and the event is sent only from
            // the yes button.
            MaterialDialog(hostActivity).apply {
                title(R.string.app_name)
                message(R.string.dialog_title_reset_device)
                positiveButton(android.R.string.yes) {
                    viewModel.handleEvent(SettingsEvent.ResetDevice)
                    it.dismiss()
                }
                negativeButton(android.R.string.cancel) {
                    it.dismiss()
                }
            }.show()
        }

        btDelete.setOnClickListener {
            MaterialDialog(hostActivity).apply {
                title(R.string.app_name)
                message(R.string.dialog_title_delete_device)
                positiveButton(android.R.string.yes) {
                     viewModel.handleEvent(SettingsEvent.DeleteLock)
                     it.dismiss()
                }
                negativeButton(android.R.string.cancel) {
                    it.dismiss()
                }
            }.show()
        }

        lyLockUsers.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("authority", authority)
            hostActivity.navController.navigate(R.id.action_lockSettingsFragment_to_lockUsersFragment, bundle)
        }

        lyLockName.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("authority", authority)
            hostActivity.navController.navigate(R.id.action_lockSettingsFragment_to_lockChangeNameFragment, bundle)
        }

        // The row toggles the switch only while it is enabled, which loadingState turns off during
        // loading; each toggle fires the checked-change listener below.
        lyPrefAutoLock.setOnClickListener {
            if(swPrefAutoConnect.isEnabled)
            swPrefAutoConnect.isChecked = !swPrefAutoConnect.isChecked
        }

        // Changes are only sent once the switch has been loaded (tagged) from the view model
        swPrefAutoConnect.setOnCheckedChangeListener { _, isChecked ->
            if (swPrefAutoConnect.tag !== null){
                viewModel.handleEvent(SettingsEvent.SetAutoConnect(isChecked))
            }
        }

        viewModel.lockNames.observe(
            viewLifecycleOwner,
            Observer<String> {
                tvSubtitle.text = it
                // Writing the new name back into authority means the bundles built later by the
                // row click listeners carry the updated name.
                authority.lockName = it
            })

        viewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer<Boolean> {
                // Loading disables reset, delete and auto-connect; a true value becomes enabled =
                // false.
                btReset.isEnabled = !it
                btDelete.isEnabled = !it
                swPrefAutoConnect.isEnabled = !it
            })

        viewModel.autoModes.observe(
            viewLifecycleOwner,
            Observer<Boolean> {
                // Setting isChecked fires the checked-change listener, but on the first delivery
                // the tag is still null, so the loaded value is not echoed back as SetAutoConnect.
                // Later deliveries find the tag set, so any change they make is sent.
                swPrefAutoConnect.isChecked = it
                swPrefAutoConnect.isEnabled = true
                swPrefAutoConnect.tag = "#"
            })

        viewModel.resetEvents.observe(
            viewLifecycleOwner,
            Observer<Unit> {
                showToast(R.string.toast_task_success)
                hostActivity.navController.navigateUp()
            })

        viewModel.errorEvents.observe(
            viewLifecycleOwner,
            Observer<Throwable> {
                showToast(errorMessage(it))
            })
    }

    // Runs for every destination change while registered, including navigateUp after a reset.
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id != R.id.lockSettingsFragment
            && destination.id != R.id.homeFragment
        ) {
            // Any destination other than this screen or home sends Disconnect, including the lock
            // users and change name screens opened from here.
            viewModel.handleEvent(SettingsEvent.Disconnect)
        }
    }

}
