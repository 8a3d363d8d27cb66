// Stands in for RxJava's Reactive Streams subscriber (renamed Qc.a_2): receives values, an error or completion.
package Qc

interface a_2 {
    fun onNext(value: Any?)

    fun onError(error: Throwable)

    fun onComplete()
}
