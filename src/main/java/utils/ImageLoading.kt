package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import com.ixsafen.blazesdk.shared.BlazeSDK
import okhttp3.OkHttpClient
import okhttp3.Request
import transformations.CornerRadiusTransformation
import java.util.concurrent.Executors

private object ImageLoader {
    val client = OkHttpClient()
    val executor = Executors.newFixedThreadPool(2)
    val mainHandler = Handler(Looper.getMainLooper())
    val cache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }
}

/**
 * Shows [placeholderImage] at once, then the image at [imageUrl] with [transformations] applied,
 * loaded off the main thread and kept in memory under the url and transformations. A failed load
 * keeps the placeholder and is reported to the SDK's catcher; [onSuccess] runs once the image shows.
 */
fun ImageView.loadAndCacheImage(
    imageUrl: String?,
    placeholderImage: Drawable? = null,
    transformations: List<CornerRadiusTransformation> = emptyList(),
    onSuccess: (() -> Unit)? = null,
) {
    setImageDrawable(placeholderImage)
    tag = imageUrl
    if (imageUrl == null) return
    val key = imageUrl + transformations.joinToString { it.radius.toString() }
    ImageLoader.cache.get(key)?.let { setImageBitmap(it); onSuccess?.invoke(); return }
    ImageLoader.executor.execute {
        try {
            val bytes = ImageLoader.client.newCall(Request.Builder().url(imageUrl).build()).execute().use { it.body!!.bytes() }
            var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("Undecodable image at $imageUrl")
            transformations.forEach { bitmap = it.transform(bitmap) }
            ImageLoader.cache.put(key, bitmap)
            ImageLoader.mainHandler.post {
                if (tag == imageUrl) {
                    setImageBitmap(bitmap)
                    onSuccess?.invoke()
                }
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, imageUrl)
        }
    }
}
