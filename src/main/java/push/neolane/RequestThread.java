/*
 * Sends one tracking hit for a delivery on a background thread and reports the outcome through the
 * callback. kind chooses which action code is sent.
 */
package push.neolane;

import com.neolane.android.v1.NeolaneException;

import app.shim.CompatAdapter;

import java.io.IOException;

public final class RequestThread extends Thread {
    /**
     * 0 selects action 1, and every other value selects action 2.
     */
    public final int kind;
    public final Integer recordId;
    public final String details;
    public final NeolaneCallback callback;

    public RequestThread(CompatAdapter compatAdapter, Integer recordId, String details, NeolaneCallback callback, int kind) {
        this.kind = kind;
        this.recordId = recordId;
        this.details = details;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NeolaneCallback pushCallback;
        NeolaneCallback typedHolder;
        switch (this.kind) {
            case 0:
                pushCallback = this.callback;
                try {
                    // recordId is used as the delivery id, which trackEvent writes in hex in the
                    // URL.
                    NeolaneClient.INSTANCE.trackEvent(this.recordId, 1, this.details);
                    pushCallback.onComplete(null, null);
                    return;
                } catch (IOException exception) {
                    pushCallback.onIOException(exception, null);
                    return;
                } catch (NeolaneException neolaneException) {
                    pushCallback.onNeolaneException(neolaneException, null);
                    return;
                }
            default:
                typedHolder = this.callback;
                try {
                    // Same flow as the kind 0 branch, differing only in the action code 2.
                    NeolaneClient.INSTANCE.trackEvent(this.recordId, 2, this.details);
                    typedHolder.onComplete(null, null);
                    return;
                } catch (IOException exception) {
                    typedHolder.onIOException(exception, null);
                    return;
                } catch (NeolaneException neolaneException) {
                    typedHolder.onNeolaneException(neolaneException, null);
                    return;
                }
        }
    }
}
