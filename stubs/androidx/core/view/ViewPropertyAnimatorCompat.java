// Stands in for AndroidX core's ViewPropertyAnimatorCompat: a fades the view, d takes the end listener, b cancels.
package androidx.core.view;

import android.view.View;

public final class ViewPropertyAnimatorCompat {
    private final View view;
    public Object listener;

    public ViewPropertyAnimatorCompat(View view) {
        this.view = view;
    }

    public ViewPropertyAnimatorCompat a(float alpha) {
        if (view != null) view.animate().alpha(alpha);
        return this;
    }

    public void b() {
        if (view != null) view.animate().cancel();
    }

    public ViewPropertyAnimatorCompat d(Object listener) {
        this.listener = listener;
        return this;
    }
}
