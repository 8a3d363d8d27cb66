/*
 * Copies user identity from JavaScript into native state. setUserData identifies the user by
 * ssoUserId and stores nuid in MainApplication.processName, which PushNotification.tryReg reads,
 * and also tags crash reports with it. clearUserData resets only the nuid side.
 */
package com.lorririo.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.lorririo.MainApplication
import com.lorririo.moengage.MoEngageManager
import reporting.CacheEditor

class UserDataManager(reactContext: ReactApplicationContext) : 
ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "UserDataManager"
    }

    @ReactMethod
    fun setUserData(data: ReadableMap) {
        val nuid = data.getString("nuid")
        val ssoUserId = data.getString("ssoUserId")
        // Each id is applied on its own, and a blank or null value leaves the earlier value in
        // place rather than clearing it.
        if (!ssoUserId.isNullOrBlank()) {
            MoEngageManager.getInstance().identifyUser(ssoUserId)
        }
        if (!nuid.isNullOrBlank()) {
            MainApplication.processName = nuid
            CacheEditor.crashlytics()?.setUserId("NUID: " + nuid)
        }
    }

    @ReactMethod
    fun clearUserData() {
        // After this, tryReg returns without registering until setUserData supplies a new nuid.
        MainApplication.processName = null
        CacheEditor.crashlytics()?.setUserId("")
    }
}
