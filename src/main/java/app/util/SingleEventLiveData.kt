package app.util

import java.util.concurrent.atomic.AtomicBoolean
import l.n.k
import l.n.p_2
import l.n.q_2

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * Each value set through b() is delivered to an observer at most once.
 */

class SingleEventLiveData<T> : p_2<T>() {

    private val pending = AtomicBoolean(false)

    override fun a(owner: k, observer: q_2<in T>) {
        // All observers share one pending flag, so only the first to run gets each value.
        super.a(owner, q_2<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.a(t)
            }
        })
    }

    override fun b(value: T) {
        // The flag is set before super.b, so the wrapper sees this value as pending.
        pending.set(true)
        super.b(value)
    }
}
