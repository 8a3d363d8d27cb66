package com.lorririo.modules.tracking.providers.nielsen

import com.nielsen.app.sdk.AppSdk

/**
 * Singleton to keep instance in application time.
 *
 */
object AppSdkInstanceSingleton {
    /**
     * Null until a Nielsen tracker is started; each start() replaces it with a new AppSdk, and
     * stop() does not clear it.
     */
    var shared: AppSdk? = null
}
