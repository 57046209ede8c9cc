/*
 * Hosts the authentication nav graph and chooses back behaviour by the current destination. Back
 * is ignored on the confirmation screen, finishes the activity on the auth screen, and otherwise
 * uses the default handling.
 */
package com.dallemex.smartlock.ui.auth

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.base.BaseActivity
import com.dallemex.smartlock.R

class AuthActivity : BaseActivity() {

    lateinit var navController: NavController

    override fun getLayoutId(): Int {
        return R.layout.activity_auth
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate so the R.id.navHost view can be found, and child
        // fragments navigate through this field.
        navController = Navigation.findNavController(this, R.id.navHost)
    }

    override fun onBackPressed() {
        // A null current destination falls through to the else branch.
        when (navController.currentDestination?.id) {
            R.id.confirmationFragment -> {
                // Back navigation is ignored on the confirmation screen
            }
            R.id.authFragment -> {
                finish()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }
}
