/*
 * Shows the list of lock authorities for the history screen, filtered by a lock type chosen in a
 * tab bar. Tab clicks go to AuthoritiesViewModel as events, and the screen redraws from the view
 * model's authorities and lockType LiveData. Tapping an authority opens the history log screen and
 * passes that authority as a Parcelable argument.
 */
package com.dallemex.smartlock.ui.history

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.history.AuthorityAdapter
import app.di.history.AuthorityEvent
import app.di.history.AuthoritiesViewModel
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history.*

class HistoryFragment : BaseFragment<MainActivity>(){
    override fun getLayoutId(): Int = R.layout.fragment_history

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: AuthoritiesViewModel

    lateinit var adapter: AuthorityAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the host activity, not this fragment, so the view model and its selected lock
        // type outlive this fragment's view and are shared with any fragment that requests it from
        // the same activity.
        viewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory
        ).get(AuthoritiesViewModel::class.java)

        hostActivity.setTitle(R.string.title_lock_history)
        tabView.setOnItemSelected {
            viewModel.handleEvent(AuthorityEvent.OnSetLockType(it))
        }

        adapter = AuthorityAdapter(hostActivity, object : AuthorityAdapter.OnAuthorityClickListener{
            override fun onAuthorityClick(authority: Authority) {
                hostActivity.navController.navigate(R.id.action_historyFragment_to_historyLogFragment, Bundle().apply {
                    // The "authority" key must match the key HistoryLogFragment reads; that screen
                    // navigates back up if it gets no authority under this key.
                    putParcelable("authority", authority)
                }, null)
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        recyclerView.adapter = adapter

        // Each emission hides the progress bar, and nothing here shows it again; an empty list
        // shows lyEmpty in place of the recycler.
        viewModel.authorities.observe(viewLifecycleOwner){
            progressBar.visibility = View.GONE
            adapter.authorities = it
            adapter.notifyDataSetChanged()
            if(it.isEmpty()){
                lyEmpty.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }else{
                recyclerView.visibility = View.VISIBLE
                lyEmpty.visibility = View.GONE
            }
        }

        // The tab follows the view model's lock type; tab clicks only send OnSetLockType, never set
        // the tab directly.
        viewModel.lockType.observe(viewLifecycleOwner){
            tabView.setActiveItem(it)
        }

    }
}
