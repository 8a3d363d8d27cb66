/*
 * Callback through which a single MultiAdapter result is passed to onResult.
 */
package ad.session;

import app.interop.MultiAdapter;

public interface ResultCallback {
    void onResult(MultiAdapter item);
}
