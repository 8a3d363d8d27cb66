package players

/**
 * Told when the user starts or stops dragging a player's pager.
 */
interface PagerTouchEventListener {
    fun onPagerTouchStateChanged(isTouching: Boolean)
}
