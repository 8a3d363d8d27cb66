package playback

/** Listeners for the player's loading changes, state changes and failures. */
private operator fun BaseViewModel.invoke(variation: Int) = when(variation) {
    // When loading begins, the retry count is reset and the pending flag raised before loading is
    // reported.
    0 -> { isLoading: Boolean ->
        if (isLoading) {
            retryCount = 0; pendingFlag.set(true)
        }
        setLoading(isLoading)
        postState(LoadingChangedEvent)
    }
    // The state holder gets the state before the view event is posted.
    1 -> { state: PlaybackState ->
        stateHolder.emit(state)
        postState(PlayerViewEvent.PlayerStateEvent(state))
    }
    else -> { failure: PlaybackFailure -> val currentPlayable = currentPlayable()
        // Failures are only reported for playables that are played by the player itself.
        if (currentPlayable?.type is Playable.Type.Video) {
            errors.emit(failure)
        }
    }
}
