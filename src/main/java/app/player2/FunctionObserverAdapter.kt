/*
 * Wraps a lambda as a LiveData Observer.
 */
package app.player2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equals any FunctionAdapter observer that delegates to an equal function, so two wrappers of
     * one lambda match, and hashCode follows the same function.
     */
    override fun equals(other: Any?) =
        ((other is Observer<*>) && (other is FunctionAdapter) &&
                (function == other.getFunctionDelegate()))

    override fun hashCode() = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
