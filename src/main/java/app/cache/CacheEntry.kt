/*
 * Pairs a file with its key and reads the file's modification time once, on first access.
 */
package app.cache

import app.files.FileWrapper
import java.io.File

class CacheEntry(file: File, val key: String) {
    val file = FileWrapper(file)
    var length = -1L
    var lastModified = -1L
    get() {
        if (field < 0L) {
            field = file.file.lastModified()
        }
        return field
    }
}
