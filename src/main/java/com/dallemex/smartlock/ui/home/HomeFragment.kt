/*
 * Runs the home screen for the user's locks: a horizontal device list in a bottom sheet, a tab bar
 * that switches between two lock views, and controls that send lock and unlock commands. User
 * actions become HomeEvent values passed to HomeViewModel.handleEvent, and the view model's
 * LiveData streams drive the views through observers tied to the view lifecycle. Connecting and
 * disconnecting follow navigation changes and the host activity's resume and pause hooks. The
 * nested observer and dispatcher classes each pick their behaviour from an integer kind given when
 * they are built.
 */
package com.dallemex.smartlock.ui.home

import com.dallemex.smartlock.R.id as ViewIds
import app.di.home.HomeEvent
import app.di.home.HomeViewModel
import app.di.home.DeviceListAdapter
import app.shared.common.util.ErrorMessages
import app.lock.mode.LockAction
import app.image.ImageLoadListener
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.view.SingleLockView
import com.dallemex.smartlock.view.SmartLockView
import com.dallemex.smartlock.view.tabView.TabView
import javax.inject.Inject

/**
 * Listens to navigation so that it can connect while Home is shown and disconnect elsewhere, and
 * registers itself in onViewCreated.
 */
class HomeFragment : BaseFragment<MainActivity>(), NavController.OnDestinationChangedListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: HomeViewModel
    private lateinit var adapter: DeviceListAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Set both by a tap in the device list and by the view model's selectedAuthority stream, and
     * stays null until one of these happens, in which case the settings menu item does nothing.
     */
    private var selectedAuthority: Authority? = null

    override fun getLayoutId(): Int
        = R.layout.fragment_home

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the add in onViewCreated: without it, the listener from an old view would
        // stay registered and a new view would add a second one, so each destination change would
        // send its event twice.
        hostActivity.navController.removeOnDestinationChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the host activity, not the fragment, so the same view model and its state
        // survive when this fragment's view is rebuilt.
        viewModel = ViewModelProvider(hostActivity, viewModelFactory).get(HomeViewModel::class.java)
        setHasOptionsMenu(true)
        hostActivity.setTitle(getString(R.string.app_name))
        hostActivity.navController.addOnDestinationChangedListener(this)

        // Not hideable, so the sheet only moves between collapsed and expanded and always starts
        // collapsed.
        bottomSheetBehavior = BottomSheetBehavior.from<View>(requireView().findViewById<LinearLayout>(ViewIds.lyBottomSheet)).apply {
            isHideable = false
            state = BottomSheetBehavior.STATE_COLLAPSED
        }

        requireView().findViewById<ImageView>(ViewIds.ivBottomSheet).setOnClickListener {
            // Any state other than collapsed, such as expanded, dragging or settling, leads to
            // collapsed.
            bottomSheetBehavior.setState(if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            })
        }

        // A tap on a device collapses the sheet first, then queues that lock in the view model and
        // shows its name as the title.
        adapter = DeviceListAdapter(hostActivity) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            viewModel.handleEvent(HomeEvent.OnQueueTargetLock(it))
            selectedAuthority = it
            hostActivity.setTitle(it.lockName)
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvDevices).apply {
            layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
            adapter = this@HomeFragment.adapter
        }

        // Shows the empty placeholder in place of the lock panel while the new lock type loads.
        // The authorities observer shows the lock panel again once the list is not empty.
        requireView().findViewById<TabView>(ViewIds.tabView).setOnItemSelected {
            requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.lyLock).visibility = View.GONE
            viewModel.handleEvent(HomeEvent.OnSetLockType(it))
        }

        // Both lock views send commands: true sends LOCK
        // and false sends UNLOCK.
        requireView().findViewById<SmartLockView>(ViewIds.smartLockView).setOnLockStateChangeListener {
            viewModel.handleEvent(HomeEvent.OnTryToSendCommand(if (it) LockAction.LOCK else LockAction.UNLOCK))
        }
        requireView().findViewById<SingleLockView>(ViewIds.singleLockView).onLockStateChangeListener = {
            viewModel.handleEvent(HomeEvent.OnTryToSendCommand(if (it) LockAction.LOCK else LockAction.UNLOCK))
        }

        // Kind 0 sends OnConnect and kind 1 sends OnDisconnect. Each onViewCreated replaces these
        // activity fields.
        hostActivity.onResumeAction = ActionDispatcher(0, this)
        hostActivity.onPauseAction = ActionDispatcher(1, this)

        // An empty list shows tvDevices and lyEmpty and hides the device list and lock panel. A
        // list with at least one entry does the reverse.
        viewModel.authorities.observe(viewLifecycleOwner, {
            requireView().findViewById<TextView>(ViewIds.tvDevices).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvDevices).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.lyLock).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            // Every reload resets each lock's status to false. authorityState then flips single
            // entries.
            adapter.lockStatuses.clear()
            for (authority in it) {
                adapter.lockStatuses[authority] = false
            }
            adapter.notifyDataSetChanged()
        })

        // Kind 1 treats each value as the active tab index.
        viewModel.selectedLockType.observe(viewLifecycleOwner, TabAndBatteryObserver(1, this))

        viewModel.selectedAuthority.observe(viewLifecycleOwner, {
            selectedAuthority = it
            hostActivity.setTitle(it.lockName)
            // A userType of 0 gets the user icon, and any other value gets the admin icon.
            requireView().findViewById<ImageView>(ViewIds.ivUserType).setImageResource(if (it.userType == 0) R.drawable.ic_user_type_user else R.drawable.ic_user_type_admin)
        })

        // Each error event opens its own dialog, with the text chosen by ErrorMessages.messageRes.
        viewModel.errorEvents.observe(viewLifecycleOwner, {
            MaterialDialog(hostActivity).apply {
                title(R.string.app_name)
                message(ErrorMessages.messageRes(it))
                positiveButton(android.R.string.ok)
            }.show()
        })

        // The pair is (authority, status). It sets one map entry and adds the authority if the
        // last reload did not include it.
        viewModel.authorityState.observe(viewLifecycleOwner, {
            adapter.lockStatuses[it.first] = it.second
            adapter.notifyDataSetChanged()
        })

        // Kind 0 drives the scanning indicator, kind 1 the control enabling and Bluetooth icon,
        // and kind 2 the busy spinner.
        viewModel.scanning.observe(viewLifecycleOwner, LockStateObserver(0, this))
        viewModel.connecting.observe(viewLifecycleOwner, LockStateObserver(1, this))
        viewModel.busy.observe(viewLifecycleOwner, LockStateObserver(2, this))

        viewModel.lockState.observe(viewLifecycleOwner, {
            // The tab observer decides which view is visible. The pair's second value chooses a
            // still image when true and an animated GIF when false, so a command result can
            // animate while a plain status load does not.
            if (requireView().findViewById<SingleLockView>(ViewIds.singleLockView).visibility == View.VISIBLE) {
                requireView().findViewById<SingleLockView>(ViewIds.singleLockView).run {
                    isOpen = it.first
                    if (it.second as Boolean)
                        Glide.with(this)
                            .load(if (isOpen) R.drawable.ic_furniture_open_static else R.drawable.ic_furniture_close_static)
                            .into(findViewById<ImageView>(ViewIds.imageView))
                    else Glide.with(this)
                        .asGif()
                        .load(if (isOpen) R.drawable.ic_furniture_open else R.drawable.ic_furniture_close)
                        .listener(ImageLoadListener())
                        .into(findViewById<ImageView>(ViewIds.imageView))
                }
            } else
                requireView().findViewById<SmartLockView>(ViewIds.smartLockView).setState(it.first)
        })

        // Kind 0 treats each value as a power reading for the battery icon.
        viewModel.batteryLevel.observe(viewLifecycleOwner, TabAndBatteryObserver(0, this))

        // The observer above resets every ring from the cached list, so each new view (as on a
        // return to Home) checks the locks again.
        viewModel.handleEvent(HomeEvent.OnRefresh)
    }

    /**
     * Only the lock settings item is handled. It passes the current selection under the
     * "authority" key and does nothing if no lock has been chosen yet.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_lock_settings -> {
                selectedAuthority?.let {
                    hostActivity.navController.navigate(R.id.action_homeFragment_to_lockSettingsFragment, bundleOf(
                        "authority" to it), null)
                }
            }
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.lock_menu, menu)
    }

    /**
     * Going to lock settings sends no event, so the connection stays open there. Any destination
     * other than Home or settings disconnects.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.homeFragment) {
            viewModel.handleEvent(HomeEvent.OnConnect)
        } else if (destination.id != R.id.lockSettingsFragment) {
            viewModel.handleEvent(HomeEvent.OnDisconnect)
        }
    }

    /**
     * A lock-state callback that ignores its value, with one shared instance in NO_OP_LISTENER.
     */
    class NoOpLockListener : (Boolean) -> Unit {
        override fun invoke(isOpen: Boolean) {
            // do nothing
        }
        companion object {
            val NO_OP_LISTENER = NoOpLockListener()
        }
    }

    /**
     * Each value is cast to Boolean, so observing a stream of another type throws a
     * ClassCastException. A kind other than 0, 1 or 2 does nothing.
     */
    class LockStateObserver<T>(private val kind: Int, private val fragment: HomeFragment) : Observer<T> {
        override fun onChanged(t: T) {
            when (kind) {
                0 -> {
                    val loading = t as Boolean
                    // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
                    fragment.requireView().findViewById<LinearLayout>(ViewIds.lyConnecting).visibility = if (loading) View.VISIBLE else View.INVISIBLE
                }
                1 -> {
                    val enabled = t as Boolean
                    fragment.requireView().findViewById<SingleLockView>(ViewIds.singleLockView).controlEnabled = enabled
                    fragment.requireView().findViewById<ImageView>(ViewIds.ivBluetooth).setImageResource(if (enabled) R.drawable.ic_bluetooth_connected else R.drawable.ic_bluetooth_disconnected)
                }
                2 -> {
                    val loading = t as Boolean
                    fragment.requireView().findViewById<SingleLockView>(ViewIds.singleLockView).setLoading(loading)
                }
            }
        }
    }

    /**
     * Lets the activity send connection events through a plain function type, chosen by kind, and
     * ignores any kind other than 0 or 1.
     */
    class ActionDispatcher(private val kind: Int, private val fragment: HomeFragment) : () -> Unit {
        override fun invoke() {
            when (kind) {
                0 -> fragment.viewModel.handleEvent(HomeEvent.OnConnect)
                1 -> fragment.viewModel.handleEvent(HomeEvent.OnDisconnect)
            }
        }
    }

    /**
     * Casts each value to Int. Kind 0 sets the battery icon and kind 1 selects the tab and
     * matching lock view.
     */
    class TabAndBatteryObserver<T>(private val kind: Int, private val fragment: HomeFragment) : Observer<T> {
        override fun onChanged(t: T) {
            when (kind) {
                0 -> {
                    val power = t as Int
                    // pick the battery icon by power level range
                    when {
                        // Each band covers 100 units. For example, 5850 matches 5800 to 5899 and
                        // gets level 3, and 6000 or more gets level 5, the highest.
                        power >= 6000 -> fragment.requireView().findViewById<ImageView>(ViewIds.ivBattery).setImageResource(R.drawable.ic_battery_level_5)
                        5900 <= power && 5999 >= power -> fragment.requireView().findViewById<ImageView>(ViewIds.ivBattery).setImageResource(R.drawable.ic_battery_level_4)
                        5800 <= power && 5899 >= power -> fragment.requireView().findViewById<ImageView>(ViewIds.ivBattery).setImageResource(R.drawable.ic_battery_level_3)
                        5700 <= power && 5799 >= power -> fragment.requireView().findViewById<ImageView>(ViewIds.ivBattery).setImageResource(R.drawable.ic_battery_level_2)
                        5600 <= power && 5699 >= power -> fragment.requireView().findViewById<ImageView>(ViewIds.ivBattery).setImageResource(R.drawable.ic_battery_level_1)
                        else -> fragment.requireView().findViewById<ImageView>(ViewIds.ivBattery).setImageResource(R.drawable.ic_battery_level_0)
                    }
                }
                1 -> {
                    val active = t as Int
                    fragment.requireView().findViewById<TabView>(ViewIds.tabView).setActiveItem(active)
                    // Index 1 shows only the single lock view and index 0 only the smart lock
                    // view. Any other index hides both.
                    fragment.requireView().findViewById<SingleLockView>(ViewIds.singleLockView).visibility = if (active == 1) View.VISIBLE else View.GONE
                    fragment.requireView().findViewById<SmartLockView>(ViewIds.smartLockView).visibility = if (active == 0) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
