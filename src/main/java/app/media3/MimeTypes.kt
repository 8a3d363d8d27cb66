/*
 * Maps a file path to a MIME type from its extension, after lowercasing it. The lookup tries
 * MimeTypes2's table first, then the platform map, and then the extra entries defined here.
 */
package app.media3

import java.util.Locale

public object MimeTypes {
    @JvmField
    public val extraMimeTypes: Map<String, String> = mapOf(
        Pair("mkv", "video/x-matroska"),
        Pair("glb", "model/gltf-binary"),
    )

    @JvmStatic
    public fun getMimeType(path: String): String? {
        // For "Movie.MKV" the extension is "mkv". A path with no dot, or one that ends in a dot,
        // gives null.
        val dotIndex = path.lastIndexOf('.')
        val extension =
            (if (dotIndex >= 0 && dotIndex != path.length - 1) {
                path.substring(dotIndex + 1)
            } else {
                null
            }) ?: return null
        val lowercaseExtension = extension.lowercase(Locale.US)
        // Try our list first & fallback to the Android default
        return MimeTypes2.extensionToMime[lowercaseExtension] as String?
            ?: MimeTypes2.mimeTypeMap.getMimeTypeFromExtension(lowercaseExtension)
            ?: extraMimeTypes[lowercaseExtension] // Manually defined mime types.
    }
}
