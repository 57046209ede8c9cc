/*
 * Hosts the navigation graph and keeps a custom bottom bar, back button and title view in step
 * with it. Selecting a bottom-bar item navigates to a destination by index. Every destination
 * change then shows or hides the back button, slides the title, and sets the bar's active item
 * using the reverse index mapping, so the two mappings must be changed together. Title calls are
 * sent to tvTitle, and pause and resume run callbacks that other code can replace.
 */
package com.dallemex.smartlock.ui.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseActivity
import com.dallemex.smartlock.R
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Assigned in onCreate, so reading it earlier throws; only this class can set it.
    lateinit var navController: NavController
        private set

    // Destinations that show the back button; every other destination hides it.
    private val backButtonDestinations = listOf(
        R.id.historyLogFragment,
        R.id.accountSettingsFragment,
        R.id.changePasswordFragment,
        R.id.lockSettingsFragment,
        R.id.lockUsersFragment,
        R.id.lockChangeNameFragment
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    // Callers may swap these in; they run after the framework's own onResume/onPause and default
    // to doing nothing.
    var onResumeAction: () -> Unit = LifecycleAction.noOpResume
    var onPauseAction: () -> Unit = LifecycleAction.noOpPause

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Taken from the NavHostFragment in the layout, so the layout must contain navHost as a
        // NavHostFragment or this cast fails.
        navController = (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController

        setSupportActionBar(toolbar)

        // Index 0 and any unknown index lead home; keep this in sync with the when block in the
        // destination listener.
        bottomBarView.onItemSelected = {
            navController.navigate(
                when (it) {
                    1 -> R.id.addLockFragment
                    2 -> R.id.addUserFragment
                    3 -> R.id.historyFragment
                    4 -> R.id.settingsFragment
                    else -> R.id.homeFragment
                }
            )
        }

        ibBack.setOnClickListener { onBackPressed() }

        navController.addOnDestinationChangedListener { _, destination, _ ->

            if (backButtonDestinations.contains(destination.id)) {
                ibBack.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()

                tvTitle.animate()
                    .translationX(0f)
                    .start()
            } else {
                // Scaling to zero hides the button but keeps its space, so the title is shifted
                // left by the button width to fill the gap.
                ibBack.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .start()

                tvTitle.animate()
                    .translationX(-ibBack.width.toFloat())
                    .start()
            }

            // Destinations not listed here leave the bar's current active item unchanged.
            when (destination.id) {
                R.id.addLockFragment -> bottomBarView.setActiveItem(1)
                R.id.addUserFragment -> bottomBarView.setActiveItem(2)
                R.id.historyFragment -> bottomBarView.setActiveItem(3)
                R.id.homeFragment -> bottomBarView.setActiveItem(0)
                R.id.settingsFragment -> bottomBarView.setActiveItem(4)
            }
        }

    }

    override fun setTitle(titleId: Int) {
        // Clearing the framework title keeps it from showing alongside tvTitle, which is the only
        // place the text appears.
        super.setTitle(null)
        tvTitle.text = getString(titleId)
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(null)
        tvTitle.text = title
    }

    override fun onPause() {
        super.onPause()
        onPauseAction()
    }

    override fun onResume() {
        super.onResume()
        onResumeAction()
    }

    override fun onBackPressed() {

        // On home, back closes the activity instead of popping the back stack; this throws if
        // there is no current destination.
        if (navController.currentDestination!!.id == R.id.homeFragment)
            finish()
        else super.onBackPressed()
    }

    // No-op callbacks used as the default resume and pause actions.
    private class LifecycleAction private constructor() : () -> Unit {

        override fun invoke() {}

        companion object {

            @JvmField
            val noOpPause = LifecycleAction()

            @JvmField
            val noOpResume = LifecycleAction()
        }
    }
}
