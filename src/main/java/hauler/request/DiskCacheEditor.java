/*
 * Caches a response body while it is being read. The constructor opens a temp file in the cache
 * root and wraps the source in a TeeInputStream that copies each byte read into that file. Callers
 * read through openStream, then call commit to move the temp file into place under the URL's
 * hashed name, or discard to delete it. When the root directory is missing or the temp file cannot
 * be opened, openStream returns the bare source and nothing is written.
 */
package hauler.request;

import android.util.Log;

import app.wrapper.ObjectHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.cache.CacheEditor;

public final class DiskCacheEditor extends CacheEditor {

    public final TeeInputStream teeStream;
    public final File tempFile;
    public final File cacheFile;
    public final BufferedInputStream source;

    public DiskCacheEditor(ObjectHolder oh, BufferedInputStream input, String url) {

        source = input;

        File tempFile = null;
        File cacheFile = null;
        BufferedOutputStream bos = null;

        final File rootDir = (File) oh.getValue();
        final boolean cacheReady = (rootDir != null && rootDir.exists());

        if (cacheReady) {
            final String hash = ObjectHolder.splitHash(url);
            cacheFile = new File(rootDir, hash);
            tempFile = new File(rootDir, hash + "_temp");
            try {
                bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            }
            catch (Exception e) {
                Log.v("DiskCache", "disk cache editor failed to create stream");
            }
        }

        this.tempFile = tempFile;
        this.cacheFile = cacheFile;
        teeStream = (bos != null) ? new TeeInputStream(input, bos) : null;

    }

    @Override
    public final InputStream openStream() {
        return (teeStream != null) ? teeStream : source;
    }

    @Override
    public final boolean discard() {
        if (teeStream != null)
            teeStream.flushAndClose();
        return tempFile != null && tempFile.delete();
    }

    @Override
    public final boolean commit() {
        if (teeStream != null)
            teeStream.flushAndClose();
        // The rename happens only after flushAndClose, so the cache file never holds a partly
        // flushed buffer; without a temp file, false is returned and nothing moves.
        return tempFile != null && tempFile.exists() && tempFile.renameTo(cacheFile);
    }

}
