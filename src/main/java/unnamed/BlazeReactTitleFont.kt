package unnamed

import androidx.annotation.Keep

/** A font given by its file name, e.g. "Roboto-Bold.ttf". */
@Keep
data class BlazeReactTitleFont(
    val fontFileName: String?,
)
