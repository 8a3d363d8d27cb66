package host

import android.app.Activity
import android.graphics.Insets
import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode
import java.lang.ref.WeakReference

/** What the app hosting a player gives its pages: the safe insets, the display mode and its activity. */
interface PlayerHostConfig {
    val insets: Insets?
    val displayConfig: DisplayConfig
    val activityRef: WeakReference<Activity>

    class DisplayConfig(val playerDisplayMode: BlazePlayerDisplayMode?)
}
