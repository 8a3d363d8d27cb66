// Stands in for androidx.sqlite's SupportSQLiteOpenHelper, its Factory and Configuration (renamed).
package sqlite

import android.content.Context

interface OpenHelper

interface OpenHelperFactory {
    fun createRenderer(rendererProperties: OpenHelperConfiguration): OpenHelper
}

class OpenHelperConfiguration(
    val context: Context,
    val name: String?,
    val callback: Any?,
    val useNoBackupDirectory: Boolean,
    val allowDataLossOnRecovery: Boolean,
)
