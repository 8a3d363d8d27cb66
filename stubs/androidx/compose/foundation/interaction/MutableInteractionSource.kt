// Stands in for Compose foundation's MutableInteractionSource (an AAR): where press interactions are sent.
package androidx.compose.foundation.interaction

class MutableInteractionSource
