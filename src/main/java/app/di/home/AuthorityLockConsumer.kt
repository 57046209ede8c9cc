/*
 * Stores each usability result for one authority as an (authority, Boolean) pair in
 * authorityState; a non-Boolean value throws ClassCastException.
 */
package app.di.home

import com.dallemex.smartlock.data.Authority
import io.reactivex.functions.Consumer

class AuthorityLockConsumer<T : Any?>(private val authority: Authority,
                                      private val viewModel: HomeViewModel,
                                      list: List<Any?>) : Consumer<T> {

    override fun accept(t: T) {
        viewModel.authorityState.setValue(authority to t as Boolean)
    }
}
