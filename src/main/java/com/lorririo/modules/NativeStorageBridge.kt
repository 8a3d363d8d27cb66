/*
 * Gives JavaScript a promise-based string store on top of the app's private "app_prefs"
 * SharedPreferences file. save, get and remove each open the preferences, do one operation, log it
 * and settle the promise. Any exception rejects the promise with a code specific to that
 * operation. The three environment methods are fixed-key shortcuts that run the same path under
 * the key "environment".
 */
package com.lorririo.modules

import android.content.SharedPreferences
import androidx.core.content.edit
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class NativeStorageBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Mode 0 is Context.MODE_PRIVATE, and every method uses this same file name, so all calls
     * share one store.
     */
    private fun getSharedPreferences(): SharedPreferences {
        return reactApplicationContext.getSharedPreferences("app_prefs", 0)
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun save(key: String, value: String, promise: Promise) {
        try {
            println("$TAG Saving value for key $key")
            val sharedPreferences = getSharedPreferences()
            // The write is asynchronous, so the promise resolves with the saved value before it is
            // necessarily on disk. A later get still sees the value because the in-memory map is
            // updated at once.
            sharedPreferences.edit {
                putString(key, value)
                apply()
            }
            println("$TAG Value saved successfully for key $key")
            promise.resolve(value)
        } catch (e: Exception) {
            println("$TAG Failed to save value for key $key, $e")
            promise.reject("SAVE_KEY_VALUE_ERROR", "Failed to save value for key $key: ${e.message}", e)
        }
    }

    @ReactMethod
    fun get(key: String, promise: Promise) {
        try {
            val sharedPreferences = getSharedPreferences()
            // A missing key yields null, so the promise resolves with null and the log shows
            // "nil".
            val value = sharedPreferences.getString(key, null)
            println("$TAG Value retrieved for key $key: ${value ?: "nil"}")
            promise.resolve(value)
        } catch (e: Exception) {
            println("$TAG Failed to get value for key $key, $e")
            promise.reject("GET_KEY_VALUE_ERROR", "Failed to get value for key $key: ${e.message}", e)
        }
    }

    @ReactMethod
    fun remove(key: String, promise: Promise) {
        try {
            println("$TAG Removing value for key $key")
            val sharedPreferences = getSharedPreferences()
            sharedPreferences.edit {
                remove(key)
                apply()
            }
            println("$TAG Value removed successfully for key $key")
            // Removing a key that is absent is not an error, and the promise still resolves with
            // null.
            promise.resolve(null)
        } catch (e: Exception) {
            println("$TAG Failed to remove value for key $key, $e")
            promise.reject("REMOVE_KEY_VALUE_ERROR", "Failed to remove value for key $key: ${e.message}", e)
        }
    }

    @ReactMethod
    fun saveEnvironment(environment: String, promise: Promise) = save(ENVIRONMENT_KEY, environment, promise)

    @ReactMethod
    fun getEnvironment(promise: Promise) = get(ENVIRONMENT_KEY, promise)

    @ReactMethod
    fun clearEnvironment(promise: Promise) = remove(ENVIRONMENT_KEY, promise)

    companion object {
        private const val TAG = "NativeStorageBridge"
        private const val MODULE_NAME = "NativeStorageBridge"
        private const val ENVIRONMENT_KEY = "environment"
    }
}
