// Stands in for Compose foundation's (renamed) size and padding modifiers; a is the empty modifier they start from.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;
import app.ui.UiKt;

public final class c_2 {
    public static final Modifier a = Modifier.Companion;

    private c_2() {
    }

    /** fillMaxWidth(fraction). */
    public static Modifier a(Modifier modifier, float fraction) {
        return UiKt.with(modifier, "fillMaxWidth", fraction);
    }

    /** width(dp). */
    public static Modifier c(float width) {
        return UiKt.with(Modifier.Companion, "width", width);
    }

    /** padding(dp) on every side. */
    public static Modifier f(Modifier modifier, float padding) {
        return UiKt.with(modifier, "padding", padding);
    }
}
