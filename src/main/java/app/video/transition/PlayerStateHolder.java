/*
 * Holds one mutable player mode, which starts as EMPTY.
 */
package app.video.transition;

public final class PlayerStateHolder {
    public PlayerMode state = PlayerMode.EMPTY;
}
