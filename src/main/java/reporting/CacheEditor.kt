package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorririo.MainApplication

/**
 * Gives the Crashlytics instance, kept on MainApplication after the first call.
 */
object CacheEditor {
    @JvmStatic
    fun crashlytics(): FirebaseCrashlytics? =
        MainApplication.crashlytics ?: FirebaseCrashlytics.getInstance().also { MainApplication.crashlytics = it }
}
