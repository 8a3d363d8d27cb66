// Stands in for RxJava's RxJavaPlugins (renamed): where undeliverable errors go.
package plugins

import io.reactivex.plugins.RxJavaPlugins

object ErrorPlugins {
    @JvmStatic
    fun onError(error: Throwable) = RxJavaPlugins.onError(error)
}
