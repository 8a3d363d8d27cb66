package app.gestures

/** Told when the user leaves a story past its edge: by a tap that skips it, or by a swipe. */
interface SwipeGestureListener {
    fun onSkip()

    fun onSwipe()
}
