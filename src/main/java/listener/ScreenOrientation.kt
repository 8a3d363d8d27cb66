package listener

import android.content.res.Configuration

/**
 * The screen's orientation as Configuration gives it (value) and as JS names it (label);
 * UNEXPECTED stands for any other configuration value.
 */
enum class ScreenOrientation(val value: Int, val label: String) {
    PORTRAIT(Configuration.ORIENTATION_PORTRAIT, "PORTRAIT"),
    LANDSCAPE(Configuration.ORIENTATION_LANDSCAPE, "LANDSCAPE"),
    UNEXPECTED(-1, "UNKNOWN"),
}
