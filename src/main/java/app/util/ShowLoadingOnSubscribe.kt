package app.util

import l.n.p_2
import o.a.m0.c
import o.a.o0.g

class ShowLoadingOnSubscribe<T>(
    val loading: p_2<Boolean>
) : g<c> {

    /**
     * The argument is ignored; every call passes true to loading.
     */
    override fun accept(t: c) {
        loading.a(true)
    }
}
