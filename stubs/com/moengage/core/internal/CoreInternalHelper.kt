// Stand-in for MoEngage SDK's CoreInternalHelper: what feature modules get from core for their repositories (request
// interceptors, the instance's key-value store).
package com.moengage.core.internal

import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.internal.model.SdkInstance

object CoreInternalHelper {
    fun getInterceptorRequestHandlers(context: Context, sdkInstance: SdkInstance): List<Any> = emptyList()

    fun getDataAccessor(context: Context, sdkInstance: SdkInstance): DataAccessor =
        DataAccessor(context.getSharedPreferences("moe_data_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE))
}

class DataAccessor(val preference: SharedPreferences)
