// Stands in for RxJava's blocking first-value subscriber (renamed Vc.a_2): a() waits for the first value.
package Vc

import java.util.concurrent.CountDownLatch

class a_2(count: Int) {
    private val latch = CountDownLatch(count)
    private var value: Any? = null
    private var error: Throwable? = null

    fun offer(item: Any?) {
        if (value == null) value = item
        latch.countDown()
    }

    fun fail(e: Throwable) {
        error = e
        latch.countDown()
    }

    fun done() = latch.countDown()

    /** Waits for a value or the end; an error is rethrown unchecked. */
    fun a(): Any? {
        latch.await()
        error?.let { throw if (it is RuntimeException) it else RuntimeException(it) }
        return value
    }
}
