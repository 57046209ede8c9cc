/*
 * Lists the users attached to one lock, using the Authority read from the fragment arguments under
 * the key "authority". Setup in onViewCreated runs in order: the view model is obtained, the
 * adapter is built with a delete callback that turns a row's request into a delete event, the list
 * is requested, and three observers feed results back into that same adapter. Whether the list or
 * an access-denied panel is shown depends only on the authority's userType.
 */
package com.dallemex.smartlock.ui.lockUsers

import app.core.util.extensions.showToast
import app.core.util.extensions.errorMessageRes
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.lockusers.AuthorityEvent
import app.di.lockusers.AuthorityViewModel
import app.di.lockusers.LockUserAdapter
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.LockAuthority
import com.dallemex.smartlock.ui.main.MainActivity
import javax.inject.Inject

class LockUsersFragment : BaseFragment<MainActivity>() {
    override fun getLayoutId(): Int = R.layout.fragment_lock_users

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: AuthorityViewModel

    var authority: Authority? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(AuthorityViewModel::class.java)

        hostActivity.setTitle(R.string.title_added_users)

        // Null when there are no arguments or no such key; the request below is then skipped and
        // the access-denied panel is shown.
        authority = arguments?.getParcelable("authority")

        val adapter = LockUserAdapter(
            context = hostActivity,
            userId = viewModel.repository.getCurrentUserId()!!,
            callback = object : LockUserAdapter.Callback {
                override fun onDeleteRequested(lockAuthority: Pair<String, LockAuthority>) {
                    viewModel.handleEvent(AuthorityEvent.OnDeleteLockAuthority(authority!!, lockAuthority))
                }
            }
        )

        requireView().findViewById<RecyclerView>(R.id.rvUsers).apply {
            layoutManager = LinearLayoutManager(hostActivity)
            this.adapter = adapter
        }

        // Only when an authority is present is the subtitle filled and the user list requested, by
        // lock id and lock type.
        authority?.let {
            requireView().findViewById<TextView>(R.id.tvSubtitle).text = it.lockName

            viewModel.handleEvent(AuthorityEvent.OnGetLockAuthorities(it.id, it.lockType))
        }

        // user types 1 and 2 may see the list of users
        requireView().findViewById<LinearLayout>(R.id.lyAccessDenied).visibility =
            if (authority?.userType == 1 || authority?.userType == 2) View.GONE else View.VISIBLE

        // Mirrors the panel above, so exactly one of the two is visible; with userType 3 or a null
        // authority the list is hidden.
        requireView().findViewById<RecyclerView>(R.id.rvUsers).visibility =
            if (authority?.userType == 1 || authority?.userType == 2) View.VISIBLE else View.GONE

        // Observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed; each emission replaces the whole list and redraws it.
        viewModel.authoritiesLiveData.observe(viewLifecycleOwner, {
            adapter.authorities = it
            adapter.notifyDataSetChanged()
        })

        viewModel.deleteResultLiveData.observe(viewLifecycleOwner, {
            showToast(R.string.toast_user_deleted)
            // Removes it.first from the adapter's collection locally, so the row disappears
            // without requesting the list again.
            adapter.authorities.remove(it.first)
            adapter.notifyDataSetChanged()
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, {
            showToast(it.errorMessageRes)
        })
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
