// Stands in for AppCompat's ContextThemeWrapper (renamed in this build): a context whose theme and
// configuration can be overridden.
package app.anim

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.ContextThemeWrapper

class ThemedContextWrapper(base: Context) : ContextThemeWrapper(base, 0) {
    /** When set, getTheme answers this theme instead of the wrapper's own. */
    var overrideTheme: Resources.Theme? = null

    fun applyConfiguration(configuration: Configuration) = applyOverrideConfiguration(configuration)

    override fun getTheme(): Resources.Theme = overrideTheme ?: super.getTheme()
}
