// Stands in for AppCompat's auto night-mode manager (renamed): j is called when the time or power
// state changes and re-applies day/night.
package androidx.appcompat.app;

public abstract class E {
    public abstract void j();
}
