// Stands in for RxJava's Functions and ObjectHelper (renamed): the empty runnable and the null check.
package functions

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper

object Checks {
    @JvmField
    val emptyRunnable: Runnable = Functions.EMPTY_RUNNABLE

    @JvmStatic
    fun <T : Any> requireNonNull(value: T?, message: String): T = ObjectHelper.requireNonNull(value, message)!!
}
