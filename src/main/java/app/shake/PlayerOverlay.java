/*
 * Declares an overlay that shows, hides, takes a source and is released.
 */
package app.shake;

public interface PlayerOverlay {
    boolean isActive();

    void setSource(String source);

    void hide();

    void release();

    void show();
}
