// Stands in for a web view's chrome client (renamed): the permission requests a page made and those still to ask.
package app.webview

import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest

class PermissionsState {
    @JvmField val pendingPermissions: MutableList<String> = ArrayList()
    @JvmField var isRequesting: Boolean = false
    @JvmField var geolocationCallback: GeolocationPermissions.Callback? = null
    @JvmField var geolocationOrigin: String? = null
    @JvmField var grantedResources: MutableList<String>? = null
    @JvmField var permissionRequest: PermissionRequest? = null

    /** Asks for the pending permissions; no activity asks here, so it only marks the request as out. */
    fun requestPermissions(permissions: List<String>) {
        isRequesting = permissions.isNotEmpty()
    }
}
