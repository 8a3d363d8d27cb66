// Stands in for Compose material icons (an AAR): the filled Check, Close and KeyboardArrowDown icons, by name.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import app.vector.ImageVector

val Icons.Filled.Check: ImageVector get() = ImageVector("Filled.Check", emptyList())

val Icons.Filled.Close: ImageVector get() = ImageVector("Filled.Close", emptyList())

val Icons.Filled.KeyboardArrowDown: ImageVector get() = ImageVector("Filled.KeyboardArrowDown", emptyList())
