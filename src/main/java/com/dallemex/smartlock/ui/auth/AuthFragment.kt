/*
 * Entry screen of the auth flow. Three buttons navigate through the host AuthActivity's
 * navController to the login, register and invitation destinations, and a background image is
 * loaded with Glide. Pressing back here finishes AuthActivity.
 */
package com.dallemex.smartlock.ui.auth

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_auth.*

class AuthFragment : BaseFragment<AuthActivity>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btLogin.setOnClickListener {
            hostActivity.navController.navigate(R.id.action_authFragment_to_loginFragment)
        }
        btRegister.setOnClickListener {
            hostActivity.navController.navigate(R.id.action_authFragment_to_registerFragment)
        }
        btInvitation.setOnClickListener {
            hostActivity.navController.navigate(R.id.action_authFragment_to_invitationFragment)
        }

        // Glide is bound to hostActivity, so this load follows the activity's lifecycle rather
        // than the fragment's.
        Glide.with(hostActivity).load(R.drawable.ic_background_1).into(ivBackground)
    }

}
