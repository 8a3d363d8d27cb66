package app.files

import java.io.File

/** A cache file as CacheEntry holds it. */
class FileWrapper(val file: File)
