/*
 * Process-wide bus: post pushes any event into one subject; observe filters by class, delivers on
 * the main thread, and gives late subscribers no earlier events.
 */
package app.util

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

object EventBus {
    private val subject = PublishSubject.create<Any>()

    fun post(event: Any) = this.also {
        subject.onNext(event)
    }

    fun <T> observe(type: Class<T>): Observable<T> {
        return subject.ofType(type)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

}
