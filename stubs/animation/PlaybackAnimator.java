// Stands in for the animation library's frame animator (renamed PlaybackAnimator): speed, frame
// bounds, current frame and whether it runs; no clock drives it.
package animation;

public class PlaybackAnimator {
    public float speed = 1f;
    public float minFrame;
    public float maxFrame;
    public float frame;
    public boolean running;

    public void setMinAndMaxFrames(float min, float max) {
        minFrame = min;
        maxFrame = max;
        frame = Math.max(min, Math.min(max, frame));
    }

    /** Starts from the bound the direction of play begins at. */
    public void play() {
        frame = speed < 0 ? maxFrame : minFrame;
        running = true;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void cancel() {
        running = false;
    }
}
