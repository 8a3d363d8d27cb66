// Stand-in for AndroidX's OnBackPressedCallback (an AAR): one back-key handler, enabled or not.
package androidx.activity;

public abstract class OnBackPressedCallback {
    private boolean enabled;
    Runnable removal;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void remove() {
        if (removal != null) removal.run();
    }

    public abstract void handleOnBackPressed();
}
