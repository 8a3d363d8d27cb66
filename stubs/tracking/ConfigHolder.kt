// Stand-in for the analytics tracking SDK's configuration entry: it keeps the context, tracker class and
// config URL the app hands in, and registers the app's lifecycle listener with the application.
package tracking

import android.app.Application
import android.content.Context

object ConfigHolder {
    @JvmStatic var context: Context? = null
        private set
    @JvmStatic var trackerClass: Class<*>? = null
        private set
    @JvmStatic var url: String? = null
        private set

    @JvmStatic
    fun start(): ConfigHolder = this

    fun setContext(context: Context): ConfigHolder = apply { this.context = context }

    fun setTracker(trackerClass: Class<*>): ConfigHolder = apply { this.trackerClass = trackerClass }

    fun setUrl(url: String?): ConfigHolder = apply { this.url = url }

    @JvmStatic
    fun registerWith(listener: Application.ActivityLifecycleCallbacks) {
        (context?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(listener)
    }
}
