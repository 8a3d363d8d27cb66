package unnamed

import androidx.annotation.Keep

/** Title text settings from React Native; a null field keeps the native value. */
@Keep
data class BlazeReactTitleStyle(
    val font: BlazeReactTitleFont?,
    val textSize: Float?,
    val letterSpacing: Float?,
    val textColor: String?,
    val lineHeight: Int?,
    val maxLines: Int?,
    val textAlign: String?,
)
