// Stands in for RxJava operator internals (renamed Wc): b_2 passes a source's signals to a blocking
// subscriber; d_2 is the observeOn operator over a source and a scheduler.
package Wc

import app.captions.ReactiveBase
import io.reactivex.Scheduler

class b_2(private val downstream: Vc.a_2) : Qc.a_2 {
    override fun onNext(value: Any?) = downstream.offer(value)

    override fun onError(error: Throwable) = downstream.fail(error)

    override fun onComplete() = downstream.done()
}

class d_2(val source: ReactiveBase, val scheduler: Scheduler)
