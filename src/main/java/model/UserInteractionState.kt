package model

/** Whether the player takes the user's touches. */
sealed interface UserInteractionState

object BlockUserInteraction : UserInteractionState

object AllowUserInteraction : UserInteractionState
