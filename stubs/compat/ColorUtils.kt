// Stand-in for AndroidX core's ContextCompat.startActivity (renamed package): starts the intent with
// the given options bundle.
package compat

import android.content.Context
import android.content.Intent
import android.os.Bundle

object ColorUtils {
    @JvmStatic
    fun startActivity(context: Context, intent: Intent, options: Bundle?) {
        context.startActivity(intent, options)
    }
}
