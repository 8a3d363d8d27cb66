package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.content.Context
import android.widget.ImageView
import com.ixsafen.blazesdk.shared.BlazeSDK
import bridge.style.InternalRequest
import kotlinx.coroutines.runBlocking
import memory.cache.BitmapValue
import memory.cache.MemoryCacheFactory
import memory.cache.PingCallback
import network.CallFactoryNetworkClient
import okhttp3.OkHttpClient
import okhttp3.Response
import transformations.CornerRadiusTransformation
import java.util.concurrent.Executors

private object ImageLoader {
    val network = CallFactoryNetworkClient(OkHttpClient())
    val executor = Executors.newFixedThreadPool(2)
    val mainHandler = Handler(Looper.getMainLooper())
    private var memoryCache: PingCallback? = null

    /** The memory cache, sized on first use from the app's memory class. */
    @Synchronized
    fun cache(context: Context): PingCallback =
        memoryCache ?: MemoryCacheFactory(context.applicationContext).createCache().also { memoryCache = it }
}

/**
 * Shows [placeholderImage] at once, then the image at [imageUrl] with [transformations] applied,
 * loaded off the main thread and kept in memory under the url and transformations. A failed load
 * keeps the placeholder and goes to [onError], or else to the SDK's catcher; [onSuccess] runs once the image shows.
 */
fun ImageView.loadAndCacheImage(
    imageUrl: String?,
    placeholderImage: Drawable? = null,
    transformations: List<CornerRadiusTransformation> = emptyList(),
    onSuccess: (() -> Unit)? = null,
    onError: ((app.images.ImageLoadError) -> Unit)? = null,
) {
    setImageDrawable(placeholderImage)
    tag = imageUrl
    if (imageUrl == null) return
    val key = imageUrl + transformations.joinToString { it.radius.toString() }
    val cache = ImageLoader.cache(context)
    cache[key]?.let { setImageBitmap(it.bitmap); onSuccess?.invoke(); return }
    ImageLoader.executor.execute {
        try {
            val bytes = runBlocking {
                ImageLoader.network.execute(InternalRequest(imageUrl)) { (it.internalData as Response).body!!.bytes() }
            }
            var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("Undecodable image at $imageUrl")
            transformations.forEach { bitmap = it.transform(bitmap) }
            cache[key] = BitmapValue(bitmap, mutableMapOf())
            ImageLoader.mainHandler.post {
                if (tag == imageUrl) {
                    setImageBitmap(bitmap)
                    onSuccess?.invoke()
                }
            }
        } catch (e: Throwable) {
            if (onError != null) ImageLoader.mainHandler.post { onError(app.images.ImageLoadError(e)) }
            else BlazeSDK.globalThrowableCatcher.invoke(e, imageUrl)
        }
    }
}
