/*
 * Shows the settings screen inside MainActivity and handles each row tap. The notifications row
 * opens the system notification settings for this app. The profile and password rows navigate
 * through the host's navController. Logout signs out of Firebase and restarts at AuthActivity.
 */
package com.dallemex.smartlock.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsFragment : BaseFragment<MainActivity>() {
    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hostActivity.setTitle(R.string.title_settings)

        lyPrefShowNotifications.setOnClickListener {
            // Both the legacy app_package/app_uid extras and android.provider.extra.APP_PACKAGE
            // are set, so the same intent reaches this app's notification page on older and newer
            // Android versions.
            val intent = Intent().apply {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("app_package", hostActivity.packageName)
                putExtra("app_uid", hostActivity.applicationInfo.uid)
                putExtra("android.provider.extra.APP_PACKAGE", hostActivity.packageName)
            }
            startActivity(intent)
        }

        lyPrefEditProfile.setOnClickListener {
            hostActivity.navController
                .navigate(R.id.action_settingsFragment_to_accountSettingsFragment)
        }

        lyPrefChangePassword.setOnClickListener {
            hostActivity.navController
                .navigate(R.id.action_settingsFragment_to_changePasswordFragment)
        }

        btLogout.setOnClickListener {
            FirebaseAuth.getInstance().signOut()
            startActivity(Intent(hostActivity, AuthActivity::class.java))
            // Finishing the host removes MainActivity from the back stack, so Back from the auth
            // screen does not return to the signed-out main screen.
            hostActivity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
