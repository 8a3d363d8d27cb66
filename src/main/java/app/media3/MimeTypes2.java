/*
 * Keeps two-way maps between the HEIF and HEIC MIME types and their extensions, next to the
 * platform MimeTypeMap singleton, which is fetched once at class load.
 */
package app.media3;

import android.webkit.MimeTypeMap;

import java.util.Map;

import app.collections.MapFactory;

public abstract class MimeTypes2 {
    public static final Map mimeToExtension;
    public static final Map extensionToMime;
    public static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    static {
        mimeToExtension = MapFactory.mapOf("image/heif", "heif", "image/heic", "heic");
        extensionToMime = MapFactory.mapOf("heif", "image/heif", "heic", "image/heic");
    }
}
