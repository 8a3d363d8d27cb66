/*
 * Lets JavaScript mark a native view, identified by its React tag, as
 * VideoContainer.obstructionView. setObstructionView queues a UI block on the UIManagerModule.
 * When the block runs, resolveView looks the tag up, stores the view and reports any lookup error,
 * then resolves the promise with true either way.
 */
package com.lorririo.modules.video

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIManagerModule
import logging.ErrorReporter

class VideoContainerModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "VideoContainer"

    @ReactMethod
    fun setObstructionView(viewId: Int, promise: Promise) {
        val uiManager = reactApplicationContext.getNativeModule(UIManagerModule::class.java)

        // If the UIManagerModule is absent, no block is queued and the promise is never settled.
        uiManager?.addUIBlock { nativeViewHierarchyManager ->
            resolveView(nativeViewHierarchyManager, viewId, promise)
        }
    }

    internal fun resolveView(nativeViewHierarchyManager: NativeViewHierarchyManager, viewId: Int, promise: Promise) {
        try {
            val resolvedView = nativeViewHierarchyManager.resolveView(viewId)
            VideoContainer.obstructionView = resolvedView
        } catch (error: Throwable) {
            // A failed lookup leaves any previously stored obstructionView unchanged.
            ErrorReporter.tag("ViewResolveError").error(error)
        }

        promise.resolve(true)
    }
}
