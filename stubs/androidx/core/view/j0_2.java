// Stands in for an AndroidX core animation listener (renamed j0_2): told when an animation step
// runs (a) and when it is cancelled.
package androidx.core.view;

public interface j0_2 {
    void a();

    void onAnimationCancel();
}
