// Stands in for AppCompat's AppCompatCallback (renamed o_2): told when a support action mode ends.
package androidx.appcompat.app;

import actionmode.ActionMode;

public interface o_2 {
    void onSupportActionModeFinished(ActionMode mode);
}
