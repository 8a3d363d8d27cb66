/*
 * Loads a property-list file bundled in the app's assets and wraps the parsed value or the failure
 * in a HaulerResult. load times readAsset with the monotonic elapsed-realtime clock and logs the
 * duration only when HaulerUtils.logLevel is at least 2. Any exception becomes a RequestError
 * instead of being thrown, so a caller such as Hauler.execute can move on to the next request.
 */
package hauler.request;

import app.error.RequestError;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.hauler.HaulerUtils;
import app.interop.MultiAdapter;

import ch.nth.simpleplist.parser.PlistParseException;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsRequest extends HaulerRequest {

    public final Context context;
    public final String assetPath;

    public AssetsRequest(Context context) {
        // Keeps the application context rather than the one passed in, so a short-lived component
        // is not held; a null context is stored as null and only fails later, in readAsset.
        this.context = (context != null) ? context.getApplicationContext() : null;
        this.assetPath = "plist/dotmetrics-config.plist";
    }

    @Override
    public final HaulerResult load(MultiAdapter adapter) {
        Object result = null;
        Exception exception = null;

        try {
            final long t0 = SystemClock.elapsedRealtime();
            result = readAsset(adapter);
            final long t = SystemClock.elapsedRealtime() - t0;
            final Object[] args = { getName(), t };
            if (HaulerUtils.logLevel >= 2)
                Log.i("Hauler", String.format("[%s] assets request duration - %dms", args));
        }
        catch (Exception e) {
            exception = e;
            HaulerUtils.logException(e, "[%s] assets failed", getName());
        }

        // A thrown exception leaves value null, so the result holds a null value plus one
        // RequestError; success gives the parsed value with no error added here.
        final HaulerResult haulerResult = new HaulerResult();
        haulerResult.value = result;
        if (exception != null)
            haulerResult.errors.add(new RequestError(2, "AssetsRequest", exception));

        return haulerResult;
    }

    public final Object readAsset(MultiAdapter adapter) throws PlistParseException, IOException {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        final String path = assetPath;
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path == null");
        }

        Object result = null;
        InputStream input = null;

        try {
            input = context.getAssets().open(path);
            result = adapter.parsePlist(input);
        }
        finally {
            // The stream is closed even when parsing throws, and a close failure is swallowed so
            // it cannot replace the parse exception or a good result.
            if (input != null) {
                try {
                    input.close();
                }
                catch (IOException e) {
                    // ignore exception on close
                }
            }
        }

        return result;
    }

}
