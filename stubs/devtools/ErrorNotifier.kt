// Stands in for React Native's dev-support error notice (renamed): shows a developer error message.
package devtools

import android.content.Context
import android.util.Log

object ErrorNotifier {
    @JvmStatic
    fun showError(context: Context, message: String) {
        Log.e("ReactNative", message)
    }
}
