package app.util

import l.n.p_2
import o.a.o0.a_2

class HideLoadingOnComplete(
    val loading: p_2<Boolean>
) : a_2 {

    /**
     * The outcome is ignored; every run passes false to loading.
     */
    override fun run() {
        loading.a(false)
    }
}
