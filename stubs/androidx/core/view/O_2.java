// Stands in for AndroidX core's ViewCompat.requestApplyInsets (renamed O_2.c).
package androidx.core.view;

import android.view.View;

public final class O_2 {
    public static void c(View view) {
        if (view != null) view.requestApplyInsets();
    }
}
