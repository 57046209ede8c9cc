package app.util

import l.n.p_2
import o.a.o0.g

class HideLoadingOnErrorC<T>(
    val loading: p_2<Boolean>
) : g<Throwable> {

    /**
     * The Throwable is ignored; every call passes false to loading.
     */
    override fun accept(t: Throwable) {
        loading.a(false)
    }
}
