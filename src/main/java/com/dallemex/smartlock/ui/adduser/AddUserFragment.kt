/*
 * Lists authorities from an InvitationViewModel filtered by lock type, and opens AddUserActivity
 * for a tapped authority. Tab selections go to the view model as OnSetLockType events, and the
 * view model's lockTypeFilter LiveData is set back on the tab, so the tab follows the view model's
 * state. Each authorities emission refills the adapter and switches between the progress, empty
 * and list views. Error events are shown as messages.
 */
package com.dallemex.smartlock.ui.adduser

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ui.extensions.errorMessage
import app.common.ui.extensions.showError
import app.di.adduser.AuthorityAdapter
import app.di.adduser.InvitationEvent
import app.di.adduser.InvitationViewModel
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_add_user.*

class AddUserFragment : BaseFragment<MainActivity>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: InvitationViewModel
    lateinit var adapter: AuthorityAdapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_user
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to hostActivity rather than this fragment, so the same instance is shared within
        // MainActivity and outlives this view; viewModelFactory must already be injected or the
        // lateinit read throws.
        viewModel = ViewModelProvider(hostActivity, viewModelFactory)
            .get(InvitationViewModel::class.java)

        hostActivity.setTitle(R.string.add_user)

        tabView.setOnItemSelected {
            viewModel.handleEvent(InvitationEvent.OnSetLockType(it))
        }

        adapter = AuthorityAdapter(hostActivity, object : AuthorityAdapter.AuthorityClickListener {
            override fun onAuthorityClick(authority: Authority) {
                startActivity(Intent(hostActivity, AddUserActivity::class.java).apply {
                    // The authority is put under the key "authority", so Authority must be
                    // Parcelable or Serializable for putExtra to accept it.
                    putExtra("authority", authority)
                })
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        recyclerView.adapter = adapter

        // Observers bound to viewLifecycleOwner detach when the view is destroyed, so a recreated
        // view does not stack duplicate observers.
        viewModel.authorities.observe(viewLifecycleOwner, Observer {
            adapter.authorities = it
            adapter.notifyDataSetChanged()

            // The first emission hides the spinner, and an empty list shows lyEmpty in place of
            // the recycler.
            progressBar.visibility = View.GONE
            lyEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        viewModel.lockTypeFilter.observe(viewLifecycleOwner, Observer {
            tabView.setActiveItem(it)
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, Observer {
            showError(errorMessage(it))
        })
    }
}
