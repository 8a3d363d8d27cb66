/*
 * Describes an image by url, scale and cache policy, resolving urls without a scheme to local
 * drawable resources through ResourceUris. equals and hashCode cover the same five fields, so
 * equal sources share one hash.
 */
package app.images

import android.content.Context
import android.net.Uri
import com.facebook.react.modules.fresco.ImageCacheControl
import java.util.Objects

class ImageSource @JvmOverloads constructor(
  context: Context,
  @JvmField val url: String?,
  scaleX: Double = 0.0,
  scaleY: Double = 0.0,
  @JvmField val cacheControl: ImageCacheControl = ImageCacheControl.DEFAULT) {

  @JvmField val uri: Uri
  @JvmField val isLocal: Boolean

  /**
   * Example: scaleX 2.0 and scaleY 3.0 give 6.0; the defaults give 0.0.
   */
  @JvmField val scale: Double = scaleX * scaleY

  init {
    var isLocal = false
    var uri: Uri
    try {
      // Uri.parse throws NullPointerException on a null url, which the catch below treats as
      // local.
      uri = Uri.parse(url)
      if (uri.scheme == null) {
        isLocal = true
        uri = ResourceUris.toUri(context, url)
      }
    } catch (e: NullPointerException) {
      isLocal = true
      uri = ResourceUris.toUri(context, url)
    }
    this.uri = uri
    this.isLocal = isLocal
  }

  override fun equals(o: Any?): Boolean {
    if (this === o) {
      return true
    }
    if (o == null || javaClass != o.javaClass) {
      return false
    }
    val that = o as ImageSource
    // Double.compare counts two NaN scales as equal but 0.0 and -0.0 as different; cacheControl is
    // compared by identity.
    return (java.lang.Double.compare(that.scale, scale) == 0 &&
      isLocal == that.isLocal &&
      (uri == that.uri) &&
      (url == that.url) &&
      cacheControl === that.cacheControl)
  }

  override fun hashCode(): Int {
    return Objects.hash(uri, url, scale, isLocal, cacheControl)
  }
}
