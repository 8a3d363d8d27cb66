/*
 * Receives the outcome of a background Neolane request: completion, an I/O failure, or a Neolane
 * error code.
 */
package push.neolane;

import com.neolane.android.v1.NeolaneException;

import java.io.IOException;

public interface NeolaneCallback {
    void onComplete(String str, Object obj);

    void onIOException(IOException iOException, Object obj);

    void onNeolaneException(NeolaneException neolaneException, Object obj);
}
