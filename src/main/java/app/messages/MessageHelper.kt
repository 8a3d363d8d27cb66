package app.messages

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.content.DisplayEvent
import com.ixsafen.blazesdk.shared.BlazeSDK

/** Shows the player's messages as short toasts. */
object MessageHelper {
    /** Each event's message, on the activity in front (or the application). */
    @JvmStatic
    fun showDisplayEvents(events: List<DisplayEvent>) =
        show(BlazeSDK.getCurrActivityOrApplicationContext(), events.map { it.message })

    /** Each message on [activity]; nothing without one. */
    @JvmStatic
    fun showToast(messages: List<String>, activity: Activity?) = show(activity, messages)

    private fun show(context: Context?, messages: List<String>) {
        context ?: return
        messages.forEach { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
}
