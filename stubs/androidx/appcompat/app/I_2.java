// Stands in for AppCompat's delegate implementation (renamed I_2 in this build): l is the window,
// U whether it has an action bar, f0 whether it is destroyed, a0 the panels by feature id; n the app's
// callback, J the action mode, K its view, L its popup shown by M, N its fade, P the sub-decor.
package androidx.appcompat.app;

import android.view.Menu;
import android.view.Window;

public class I_2 {
    public final Window l;
    public boolean U;
    public boolean f0;
    public H_2[] a0;
    public Object n;
    public actionmode.ActionMode J;
    public android.view.View K;
    public android.widget.PopupWindow L;
    public Runnable M;
    public androidx.core.view.ViewPropertyAnimatorCompat N;
    public android.view.ViewGroup P;

    public I_2(Window window) {
        this.l = window;
    }

    /** Tells the window callback a panel closed; without a menu, the panel's own menu is given. */
    public void q(int featureId, H_2 panel, Menu menu) {
        if (menu == null) {
            if (panel == null && a0 != null && featureId >= 0 && featureId < a0.length) panel = a0[featureId];
            if (panel != null) menu = panel.h;
        }
        if (f0) return;
        Window.Callback callback = l.getCallback();
        if (callback != null) callback.onPanelClosed(featureId, menu);
    }

    /** Closes the panel, telling the window callback when doCallback is set. */
    public void s(H_2 panel, boolean doCallback) {
        if (doCallback) q(panel.a, panel, null);
    }

    /** Re-reads the window state after the action mode changes; nothing to update here. */
    public void I() {
    }
}
