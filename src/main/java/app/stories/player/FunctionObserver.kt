/*
 * Adapts a plain function into a LiveData Observer. Equality and hash come from the wrapped
 * function, so two wrappers of the same function count as one observer, which matters when
 * removing it.
 */
package app.stories.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) :
    Observer<T>,
    FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
        function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
