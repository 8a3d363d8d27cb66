// Stands in for AndroidX core's AccessibilityNodeInfoCompat (renamed k1.g_2): a wrapper over the platform node.
package k1

import android.graphics.Rect
import android.view.accessibility.AccessibilityNodeInfo

class g_2(@JvmField val info: AccessibilityNodeInfo) {
    /** setText */
    fun t(text: CharSequence?) { info.text = text }

    /** setContentDescription */
    fun p(description: CharSequence?) { info.contentDescription = description }

    /** setBoundsInParent */
    @Suppress("DEPRECATION")
    fun j(bounds: Rect) { info.setBoundsInParent(bounds) }

    /** addAction */
    @Suppress("DEPRECATION")
    fun a(action: Int) { info.addAction(action) }

    /** setRoleDescription, kept in the node's extras */
    fun r(role: CharSequence?) { info.extras.putCharSequence(ROLE_DESCRIPTION_KEY, role) }

    /** setClassName */
    fun l(className: CharSequence?) { info.className = className }

    companion object {
        const val ROLE_DESCRIPTION_KEY = "AccessibilityNodeInfo.roleDescription"
    }
}
