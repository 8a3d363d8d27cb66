/*
 * Adapts a lambda to an androidx Observer that forwards each value to it, with equality and
 * hashing taken from the lambda.
 */
package app.blaze.moments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Matches any Observer adapter wrapping an equal delegate, whatever its class, so two wrappers
     * around one lambda compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            other.getFunctionDelegate() == function
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
