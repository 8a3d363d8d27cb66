/*
 * Reads a previously cached, parsed object for a URL from the disk cache directory held in
 * CacheHolder.cache. load times readCache, logs the duration at log level 2 or above, and turns
 * any exception into a RequestError in the returned HaulerResult. The cache holder must be set up
 * before any request; otherwise readCache throws IllegalStateException, which load reports as an
 * error.
 */
package hauler.request;

import app.error.RequestError;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.hauler.HaulerUtils;
import app.interop.MultiAdapter;
import app.wrapper.ObjectHolder;

import ch.nth.simpleplist.parser.PlistParseException;

import java.io.File;
import java.io.IOException;

import cache.CacheHolder;

public final class CacheRequest extends HaulerRequest {

    public final String url;

    public CacheRequest(String url) {
        this.url = url;
    }

    @Override
    public final HaulerResult load(MultiAdapter adapter) {
        Object result = null;
        Exception exception = null;

        try {
            final long t0 = SystemClock.elapsedRealtime();
            result = readCache(adapter);
            final long t = SystemClock.elapsedRealtime() - t0;
            final Object[] args = { getName(), t };
            if (HaulerUtils.logLevel >= 2)
                Log.i("Hauler", String.format("[%s] cache request duration - %dms", args));
        }
        catch (Exception e) {
            exception = e;
            HaulerUtils.logException(e, "[%s] cache failed", getName());
        }

        final HaulerResult haulerResult = new HaulerResult();
        haulerResult.value = result;
        if (exception != null)
            haulerResult.errors.add(new RequestError(2, "CacheRequest", exception));

        return haulerResult;
    }

    public final Object readCache(MultiAdapter adapter) throws PlistParseException, IOException {

        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("url empty or null");

        final ObjectHolder oh = CacheHolder.cache;

        if (oh == null)
            throw new IllegalStateException("cache not set-up... call HurlCache.setup() before requesting data from the cache");

        // Locking the shared holder keeps the directory lookup and the file read from interleaving
        // with other code that synchronizes on the same holder.
        synchronized (oh) {

            final File rootDir = (File) oh.getValue();
            // A null or missing root directory counts as a cache miss: null is returned with no
            // error, unlike an empty URL or an absent holder, which throw.
            if (!(rootDir != null && rootDir.exists()))
                return null;

            // load reference from disk
            final File cacheFile = new File(rootDir, ObjectHolder.splitHash(url));

            // deserialize previous object
            return ObjectHolder.readCacheFile(cacheFile, adapter);
        }
    }

}
