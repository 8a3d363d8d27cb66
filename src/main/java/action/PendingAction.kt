package action

/** An action held until it is run. */
fun interface PendingAction {
    fun invoke()
}
