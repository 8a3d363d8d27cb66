// Stands in for Compose foundation's (renamed) offset modifier.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;
import app.ui.UiKt;

public final class b_2 {
    private b_2() {
    }

    /** offset(y = dp). */
    public static Modifier a(Modifier modifier, float y) {
        return UiKt.with(modifier, "offsetY", y);
    }
}
