/*
 * Holds the lock repository and an observable list of lock logs for history.
 */
package app.di.historylog

import androidx.lifecycle.MutableLiveData
import com.dallemex.smartlock.data.LockLog

import app.base.BaseViewModel
import app.core.LockRepository

class HistoryViewModel(val repository: LockRepository) : BaseViewModel<Any>() {

    val logs = MutableLiveData<List<LockLog>>()
}
