// Stand-in for MoEngage SDK's StorageProvider: the storage shared by all instances (first-app-open flag).
package com.moengage.core.internal.storage

import android.content.Context

object StorageProvider {
    private val commonStorageHelper = CommonStorageHelper()

    fun getCommonStorageHelper() = commonStorageHelper
}

class CommonStorageHelper {
    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences("moe_common", Context.MODE_PRIVATE)

    fun getIsFirstAppOpen(context: Context): Boolean = prefs(context).getBoolean("is_first_app_open", true)

    fun storeIsFirstAppOpen(context: Context, isFirstAppOpen: Boolean) =
        prefs(context).edit().putBoolean("is_first_app_open", isFirstAppOpen).apply()
}
