/*
 * Wraps a LiveData as a function that posts each received list, so it can be called off the main
 * thread.
 */
package app.di.historylog

import androidx.lifecycle.MutableLiveData
import com.dallemex.smartlock.data.LockLog

internal class PostValueRef(private val receiver: MutableLiveData<List<LockLog>>) : Function1<List<LockLog>, Unit> {
    override fun invoke(logs: List<LockLog>) {
        receiver.postValue(logs)
    }
}
