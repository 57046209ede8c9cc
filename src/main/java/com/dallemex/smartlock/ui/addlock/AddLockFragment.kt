/*
 * Screen shown inside MainActivity that offers two ways to add a lock. One button starts
 * SetupActivity as a separate activity, and the other moves the host's nav graph to the
 * invitation-based add flow.
 */
package com.dallemex.smartlock.ui.addlock

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import kotlinx.android.synthetic.main.fragment_add_lock.*

class AddLockFragment : BaseFragment<MainActivity>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_lock
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hostActivity.setTitle(R.string.title_add_lock)
        btAddNew.setOnClickListener {
            // The extra is set to true under SetupActivity.EXTRA_FROM_ADD_LOCK, and this opens a
            // new activity rather than a destination in the nav graph.
            startActivity(Intent(hostActivity, SetupActivity::class.java).putExtra(SetupActivity.EXTRA_FROM_ADD_LOCK, true))
        }

        btAddWithInvitation.setOnClickListener {
            hostActivity.navController.navigate(R.id.action_addLockFragment_to_addLockInvitation)
        }
    }

}
