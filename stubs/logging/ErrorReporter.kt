// Stands in for Timber's tagged logging (renamed): messages go to android.util.Log under the tag.
package logging

import android.util.Log

object ErrorReporter {
    class Tagged(private val tag: String) {
        fun log(message: String) {
            Log.d(tag, message)
        }
    }

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)
}
