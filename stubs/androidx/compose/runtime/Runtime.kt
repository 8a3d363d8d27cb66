// Stands in for the Compose runtime's remember, state and effects (an AAR). Without the Compose compiler
// nothing is kept between runs: remember computes its value, LaunchedEffect runs its block at once.
package androidx.compose.runtime

import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

inline fun <T> remember(calculation: () -> T): T = calculation()

interface MutableState<T> {
    var value: T
}

fun <T> mutableStateOf(value: T): MutableState<T> = object : MutableState<T> {
    override var value: T = value
}

operator fun <T> MutableState<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
    MainScope().launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED, block)
}
