package unnamed

import androidx.annotation.Keep

/** Margins from React Native, in dp; a null side keeps the native value. */
@Keep
data class BlazeReactMargins(
    val top: Int?,
    val bottom: Int?,
    val leading: Int?,
    val trailing: Int?,
)
