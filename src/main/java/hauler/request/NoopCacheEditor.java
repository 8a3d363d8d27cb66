/*
 * Cache editor that writes nothing: openStream hands back the source unchanged, and commit and
 * discard both report false, so callers make the same editor calls with nothing stored.
 */
package hauler.request;

import java.io.BufferedInputStream;
import java.io.InputStream;

import app.cache.CacheEditor;

public final class NoopCacheEditor extends CacheEditor {

    public final BufferedInputStream source;

    public NoopCacheEditor(BufferedInputStream source) {
        this.source = source;
    }

    @Override
    public final InputStream openStream() {
        return source;
    }

    @Override
    public final boolean discard() {
        return false;
    }

    @Override
    public final boolean commit() {
        return false;
    }


}
