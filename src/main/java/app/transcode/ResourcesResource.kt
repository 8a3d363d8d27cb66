package app.transcode

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import engine.Resource

/**
 * A bitmap resource seen as a drawable: each get wraps the bitmap in a new BitmapDrawable.
 */
class ResourcesResource(private val resources: Resources, private val bitmapResource: Resource) : Resource {
    override fun get(): BitmapDrawable = BitmapDrawable(resources, bitmapResource.get() as Bitmap)
}
