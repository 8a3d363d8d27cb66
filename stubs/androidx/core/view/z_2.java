// Stands in for AndroidX core's ViewCompat (renamed z_2): the view's window-insets listener.
package androidx.core.view;

import android.view.View;

public final class z_2 {
    /** Sets (or, with null, clears) the listener the view hands its window insets to. */
    public static void a(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
