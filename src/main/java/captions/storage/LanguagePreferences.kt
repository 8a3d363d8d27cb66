package captions.storage

import com.ixsafen.blazesdk.closed_captions.models.ui.CaptionLanguage

/** The caption language the viewer picked for the players; null when captions are off. */
object LanguagePreferences {
    @JvmStatic
    var selectedLanguage: CaptionLanguage? = null
}
