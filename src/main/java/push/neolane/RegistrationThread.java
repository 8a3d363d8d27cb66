/*
 * Runs NeolaneClient.register on its own thread and reports the result to the callback with null
 * extra arguments.
 */
package push.neolane;

import android.content.Context;

import com.neolane.android.v1.NeolaneException;

import app.shim.CompatAdapter;

import java.io.IOException;
import java.util.Map;

public final class RegistrationThread extends Thread {
    public final String token;
    public final String userKey;
    public final Map additionalParams;
    public final Context context;
    public final NeolaneCallback callback;

    public RegistrationThread(CompatAdapter compatAdapter, String token, String userKey, Map additionalParams, Context context, NeolaneCallback callback) {
        this.token = token;
        this.userKey = userKey;
        this.additionalParams = additionalParams;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Checked exceptions are routed to the matching callback method. Runtime exceptions are not
     * caught, so they end the thread without calling back.
     */
    @Override
    public final void run() {
        NeolaneCallback registrationCallback = this.callback;
        try {
            NeolaneClient.INSTANCE.register(this.token, this.userKey, this.additionalParams, this.context);
            registrationCallback.onComplete(null, null);
        } catch (IOException e) {
            registrationCallback.onIOException(e, null);
        } catch (NeolaneException e) {
            registrationCallback.onNeolaneException(e, null);
        }
    }
}
