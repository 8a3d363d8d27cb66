// Stands in for RxJava's Exceptions (renamed): rethrows errors that must not be caught.
package errors

import io.reactivex.exceptions.Exceptions

object FatalErrorCheck {
    @JvmStatic
    fun throwIfFatal(error: Throwable) = Exceptions.throwIfFatal(error)
}
