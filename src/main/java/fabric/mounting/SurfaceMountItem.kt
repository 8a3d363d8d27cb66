/*
 * Deletes the view with reactTag from its surface's view mounter when executed, and does nothing
 * if no mounter exists for surfaceId.
 */
package fabric.mounting

import com.facebook.react.fabric.mounting.mountitems.MountItem
import mounting.MountingManager
import mounting.ViewMounter

class SurfaceMountItem(
  override val surfaceId: Int,
  val reactTag: Int
) : MountItem {
  override fun execute(mountingManager: MountingManager) {
    mountingManager.getViewMounter(surfaceId)?.let { viewMounter: ViewMounter ->
      viewMounter.deleteView(reactTag)
    }
  }
}
