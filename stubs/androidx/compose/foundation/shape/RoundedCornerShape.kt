// Stands in for Compose foundation's RoundedCornerShape (an AAR): a shape with one corner radius.
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class RoundedCornerShape(val size: Dp) : Shape
