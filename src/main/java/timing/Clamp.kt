package timing

import java.util.Locale

/** Playhead text for beacon macros. */
object Clamp {
    /** Milliseconds as "HH:MM:SS.mmm": 3725042 gives "01:02:05.042". */
    @JvmStatic
    fun formatPlayhead(ms: Long): String = String.format(
        Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000
    )
}
