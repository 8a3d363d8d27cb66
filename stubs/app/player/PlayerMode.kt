// Stands in for AppCompat's resources helper (renamed in this build) that keeps one TypedValue per
// thread for resource lookups.
package app.player

import android.util.TypedValue

object PlayerMode {
    @JvmField
    val threadLocal: ThreadLocal<TypedValue> = ThreadLocal()
}
