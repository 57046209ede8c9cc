package app.util

import l.n.p_2
import o.a.o0.g

class HideLoadingOnNext<T>(
    val loading: p_2<Boolean>
) : g<T> {

    /**
     * Passes false on every value, not only the first; t is ignored.
     */
    override fun accept(t: T) {
        loading.a(false)
    }
}
