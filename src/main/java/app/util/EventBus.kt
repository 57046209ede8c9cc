package app.util

import o.a.u_2
import o.a.v0.b

object EventBus {
    private val subject = b<Any>()

    /**
     * Returns EventBus itself, so several post calls can be chained.
     */
    fun post(event: Any) = this.also {
        subject.onNext(event)
    }

    fun <T> observe(type: Class<T>): u_2<T> {
        return subject.ofType(type)
            .subscribeOn(o.a.u0.a_2.c)
            .observeOn(o.a.l0.a.a_2.a())
    }

}
