// Stands in for Compose UI's TextStyle (an AAR): font size and weight of a text.
package androidx.compose.ui.text

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

data class TextStyle(val fontSize: TextUnit, val fontWeight: FontWeight? = null)
