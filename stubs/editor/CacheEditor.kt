// Stands in for the app's Crashlytics accessor as it is named here (renamed): the Crashlytics instance, or null when it is not set up.
package editor

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CacheEditor {
    @JvmStatic
    fun getCrashlytics(): FirebaseCrashlytics? = FirebaseCrashlytics.getInstance()
}
