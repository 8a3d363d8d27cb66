// Stands in for Compose foundation's (renamed) background modifier.
package androidx.compose.foundation;

import androidx.compose.ui.Modifier;
import app.shape.Shape;
import app.ui.ModifierElement;

public final class a_2 {
    private a_2() {
    }

    /** background(color, shape). */
    public static Modifier a(Modifier modifier, long color, Shape shape) {
        return modifier.then(new ModifierElement("background", java.util.Arrays.asList(color, shape)));
    }
}
