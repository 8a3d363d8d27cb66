// Stands in for AppCompat's panel state (renamed H_2 in this build): a for the feature id, h for the
// panel's menu.
package androidx.appcompat.app;

import androidx.appcompat.view.menu.MenuBuilder;

public final class H_2 {
    public final int a;
    public MenuBuilder h;

    public H_2(int featureId) {
        this.a = featureId;
    }
}
