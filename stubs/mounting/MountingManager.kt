// Stand-in for React Native Fabric's MountingManager (renamed): the view mounter of each started surface.
package mounting

import java.util.concurrent.ConcurrentHashMap

class MountingManager {
    private val mounters = ConcurrentHashMap<Int, ViewMounter>()

    fun startSurface(surfaceId: Int): ViewMounter = mounters.getOrPut(surfaceId) { ViewMounter(surfaceId) }

    fun stopSurface(surfaceId: Int) {
        mounters.remove(surfaceId)
    }

    fun getViewMounter(surfaceId: Int): ViewMounter? = mounters[surfaceId]
}
