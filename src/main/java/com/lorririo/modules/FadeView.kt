/*
 * Registers FadeLayout as the native view behind the JS name FadeView.
 */
package com.lorririo.modules

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import listener.FadeLayout

class FadeView : ViewGroupManager<FadeLayout>() {
    // JS class name
    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(context: ThemedReactContext): FadeLayout {
        // Each mounted FadeView gets a new layout bound to that themed context.
        return FadeLayout(context)
    }

    companion object {
        private val REACT_CLASS = "FadeView"
    }
}
