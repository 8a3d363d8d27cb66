/*
 * Reads a flag from private shared preferences and holds a lookup from lowercase names to
 * Brightcove delivery types.
 */
package app.support

import android.content.Context
import com.brightcove.player.model.DeliveryType

object AppPrefs {
    private const val NAME = "app_prefs"
    private const val ENABLE_ADOBE_PUSH = "enableAdobePushKey"
    @JvmField val deliveryTypes: HashMap<String, DeliveryType> = hashMapOf(
        "hls" to DeliveryType.HLS,
        "dash" to DeliveryType.DASH)

    @JvmStatic
    fun isAdobePushEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(NAME, 0)
        // The flag is stored as a string: missing means true, and anything but a case-insensitive
        // "true" means false.
        return java.lang.Boolean.parseBoolean(prefs.getString(ENABLE_ADOBE_PUSH, "true"))
    }
}
