// Stands in for androidx.sqlite's FrameworkSQLiteOpenHelper (renamed): the open helper over Android's SQLite.
package sqlitehelper

import android.content.Context
import sqlite.OpenHelper

class FrameworkOpenHelper(
    val context: Context,
    val name: String?,
    val callback: Any?,
    val useNoBackupDirectory: Boolean,
    val allowDataLossOnRecovery: Boolean,
) : OpenHelper
