package unnamed

import androidx.annotation.Keep

/** Position names from React Native, mapped onto the native position enums. */
@Keep
data class BlazeReactObjectPositioning(
    val xPosition: String?,
    val yPosition: String?,
)
