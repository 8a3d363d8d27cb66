package playables

/** A user interaction with a player item, passed on to the host. */
data class PlayerInteraction(val itemId: String, val interactionId: String)
