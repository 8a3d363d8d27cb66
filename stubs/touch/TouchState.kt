// Stands in for ExoPlayer 2's spherical GL view surface state (renamed): the surface, its texture and the
// players listening for it.
package touch

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import playback.StoriesPlayerBase

class TouchState {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null
    @JvmField val listeners = CopyOnWriteArrayList<StoriesPlayerBase>()
}
