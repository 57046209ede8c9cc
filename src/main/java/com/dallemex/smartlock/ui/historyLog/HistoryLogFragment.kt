/*
 * Shows the access log of one lock, given as the authority argument passed from the history list.
 * The fragment reads the authority, fills the header, then starts a repository request whose
 * results are posted into HistoryViewModel.logs. The observer on logs fills the adapter and
 * toggles the empty text. The request drives the view model's loadingState, and its subscription
 * is kept in the view model's disposables.
 */
package com.dallemex.smartlock.ui.historyLog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.historylog.HistoryAdapter
import app.di.historylog.HistoryViewModel
import app.di.historylog.PostValueRef
import app.util.ErrorLoggingConsumer
import app.util.ForwardingConsumerC
import app.util.HideLoadingOnComplete
import app.util.HideLoadingOnError
import app.util.ShowLoadingOnSubscribe
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history_log.*

class HistoryLogFragment : BaseFragment<MainActivity>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: HistoryViewModel

    lateinit var adapter: HistoryAdapter

    var authority: Authority? = null

    override fun getLayoutId(): Int = R.layout.fragment_history_log

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, unlike the activity-scoped list view model, so each log screen
        // has its own logs.
        viewModel = ViewModelProvider(this, viewModelFactory).get(HistoryViewModel::class.java)

        hostActivity.setTitle(R.string.title_lock_history)

        // The !! on arguments throws if the fragment was created with no arguments at all; only a
        // missing "authority" entry leads to the navigate-up below.
        authority = arguments!!.getParcelable("authority")

        if(authority ==null){
            hostActivity.navController.navigateUp()
            return
        }

        authority?.let { authority ->
            tvDeviceName.text = authority.lockName
            // Lock type 0 gets the smart lock icon; any other value gets the furniture icon.
            ivDeviceType.setImageResource(if(authority.lockType ==0) R.drawable.ic_onlock_smartlock_square
            else R.drawable.ic_onlock_furniture_square)
        }

        adapter = HistoryAdapter(hostActivity)
        val layoutManager = LinearLayoutManager(hostActivity)
        // With reverseLayout, adapter position 0 is placed at the bottom, so logs appear in the
        // reverse of their list order.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager =layoutManager

        recyclerView.adapter = adapter

        // An empty list hides the recycler and shows tvEmpty, and the progress bar is hidden on
        // every emission.
        viewModel.logs.observe(viewLifecycleOwner){
            adapter.logs = it
            adapter.notifyDataSetChanged()
            progressBar.visibility = View.GONE
            recyclerView.visibility = if(it.isEmpty()) View.GONE else View.VISIBLE
            tvEmpty.visibility = if(it.isEmpty()) View.VISIBLE else View.GONE
        }

        // The !! holds because of the early return above. A new request starts on each
        // onViewCreated. The Disposable is added to the view model's disposables, not tied to the
        // fragment's view lifecycle.
        viewModel.repository.getLockLogs(authority!!.id)
            .doOnSubscribe(ShowLoadingOnSubscribe<Any>(viewModel.loadingState))
            .doOnComplete(HideLoadingOnComplete(viewModel.loadingState))
            .doOnError(HideLoadingOnError<Any>(viewModel.loadingState))
            .subscribe(
                ForwardingConsumerC(PostValueRef(viewModel.logs)),
                ErrorLoggingConsumer<Any>(viewModel, viewModel.errorEvents)
            ).let {
                viewModel.disposables.add(it)
            }
    }


}
