package app.cache

import android.content.Context

/**
 * The application's resources, kept for the holders that look values up by id.
 */
class ResourceCache(context: Context?) {
    val context: Context? = context?.applicationContext
}
