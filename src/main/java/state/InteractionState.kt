package state

/** Whether the user may touch the player page. */
sealed interface InteractionState

object InteractionAllowed : InteractionState

object InteractionBlocked : InteractionState
