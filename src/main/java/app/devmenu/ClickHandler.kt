/*
 * Handles a click in one of two ways, chosen by kind. When kind is 0, it passes the click to a
 * static handler on the inline video player, along with the stored image view and argument. Any
 * other kind reads the typed text from the stored edit field, passes it through the holder's
 * dev-support object and closes the stored dialog.
 */
package app.devmenu

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.ixsafen.blazesdk.features.videos.inline.BlazeVideosInlinePlayer
import com.ixsafen.blazesdk.features.videos.models.args.b_2
import com.facebook.react.devsupport.B_2
import com.facebook.react.devsupport.x_2

class ClickHandler(
    @JvmField val target: Any,
    @JvmField val view: View,
    @JvmField val extra: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The three stored values are cast differently for each kind, so the constructor arguments
        // must match the kind. A mismatch throws ClassCastException at click time.
        when (kind) {
            0 -> BlazeVideosInlinePlayer.g(target as BlazeVideosInlinePlayer, view as ImageView, extra as b_2, v)
            else -> {
                // Stores the entered packager host, reloads and closes the dialog
                val holder = target as x_2
                val hostInput = view as EditText
                val dialog = extra as AlertDialog
                val host = hostInput.text.toString()
                val devSupportManager: B_2 = holder.a
                devSupportManager.f.c.b(host)
                (devSupportManager as com.facebook.react.devsupport.a_2).t()
                dialog.dismiss()
            }
        }
    }
}
