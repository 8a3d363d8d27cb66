// Stands in for Compose foundation's clickable modifier and Indication (an AAR): records the click handler.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

interface Indication

data class ClickableElement(val enabled: Boolean, val indication: Indication?, val onClick: () -> Unit) : Modifier.Element

fun Modifier.clickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier = this then ClickableElement(enabled, indication, onClick)
