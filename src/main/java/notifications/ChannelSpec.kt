/*
 * Immutable value holding an id, name, description, an importance defaulting to 3, and three flags
 * defaulting to true.
 */
package notifications

data class ChannelSpec(
    val id: String,
    val name: String,
    val description: String,
    val importance: Int = 3,
    val showBadge: Boolean = true,
    val enableLights: Boolean = true,
    val enableVibration: Boolean = true
)
