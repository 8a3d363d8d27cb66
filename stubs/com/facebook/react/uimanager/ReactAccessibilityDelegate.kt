// Stands in for React Native's ReactAccessibilityDelegate (an ExploreByTouchHelper over a host view):
// the host view, the virtual-view hooks subclasses override, and the role names.
package com.facebook.react.uimanager

import android.os.Bundle
import android.view.View
import k1.g_2
import k1.i_2

open class ReactAccessibilityDelegate(
    @JvmField val hostView: View,
    @JvmField val useGroupDelegate: Boolean,
    @JvmField val importantForAccessibility: Int,
) {
    enum class AccessibilityRole {
        NONE, BUTTON, LINK, TEXT;

        companion object {
            @JvmStatic
            fun getValue(role: AccessibilityRole): String = when (role) {
                BUTTON -> "android.widget.Button"
                TEXT -> "android.widget.TextView"
                else -> "android.view.View"
            }
        }
    }

    /** The provider that exposes this delegate's virtual views. */
    fun superGetAccessibilityNodeProvider(host: View): i_2 = i_2(this)

    open fun getAccessibilityNodeProvider(host: View): i_2? = superGetAccessibilityNodeProvider(host)

    open fun getVirtualViewAt(x: Float, y: Float): Int = Int.MIN_VALUE

    open fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {}

    open fun onInitializeAccessibilityNodeInfo(host: View, node: g_2) {
        host.onInitializeAccessibilityNodeInfo(node.info)
    }

    open fun onPopulateNodeForVirtualView(virtualViewId: Int, node: g_2) {}

    open fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean = false

    open fun onVirtualViewKeyboardFocusChanged(virtualViewId: Int, hasKeyboardFocus: Boolean) {}
}
