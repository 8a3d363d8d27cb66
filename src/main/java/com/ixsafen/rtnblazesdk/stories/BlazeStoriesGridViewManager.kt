/*
 * Creates BlazeStoriesGridView instances for React Native, with one NAME constant used by both the
 * module annotation and getName.
 */
package com.ixsafen.rtnblazesdk.stories

import views.BlazeStoriesGridView
import annotations.ReactModuleAnnotation
import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

@ReactModuleAnnotation(name = BlazeStoriesGridViewManager.NAME)
class BlazeStoriesGridViewManager(context: ReactApplicationContext) : BlazeWidgetViewManager<BlazeStoriesGridView>(context) {

    /**
     * Keeping the name in one constant stops the annotation and getName from disagreeing.
     */
    companion object {
        const val NAME = "RTNBlazeStoriesGridView"
    }

    override fun createViewInstance(context: ThemedReactContext): BlazeStoriesGridView {
        // The view is built in code, so no attribute set (null) and a zero default style are
        // passed.
        return BlazeStoriesGridView(context, null, 0)
    }

    override fun getName(): String {
        return NAME
    }
}
