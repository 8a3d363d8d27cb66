// Stands in for Compose material icons (an AAR): the icon sets the filled icons hang off.
package androidx.compose.material.icons

object Icons {
    object Filled
}
