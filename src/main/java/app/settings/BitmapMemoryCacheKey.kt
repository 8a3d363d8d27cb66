/*
 * Builds a memory-cache key from a source string plus resize, rotation, decode and postprocessor
 * settings, and computes its hash once in the constructor. equals compares the same six values
 * that feed the hash, so keys built from equal inputs match each other and land in the same hash
 * bucket. context is excluded from equals, hashCode and toString, so it can be set after
 * construction without changing how the key is looked up.
 */
package app.settings

import android.net.Uri
import android.os.SystemClock
import app.device2.ImageCacheKey
import app.image.ImageDecodeOptions
import app.image.ResizeOptions
import app.image.RotationOptions
import com.facebook.common.time.RealtimeSinceBootClock

/**
 * BitmapMemoryCacheKey: identifies a bitmap entry in the memory cache.
 */
class BitmapMemoryCacheKey : ImageCacheKey {

    /**
     * Mutable caller tag assigned after construction; because equality ignores it, two keys that
     * differ only here are equal.
     */
    @JvmField
    var context: Any? = null
    @JvmField
    val sourceString: String
    @JvmField
    val resizeOptions: ResizeOptions?
    @JvmField
    val rotationOptions: RotationOptions
    @JvmField
    val imageDecodeOptions: ImageDecodeOptions
    /**
     * Null when no postprocessor applies; null adds 0 to the hash and compares equal only to
     * another null.
     */
    @JvmField
    val postprocessorCacheKey: ImageCacheKey?
    @JvmField
    val postprocessorName: String?
    @JvmField
    val hash: Int

    constructor(
            sourceString: String,
            resizeOptions: ResizeOptions?,
            rotationOptions: RotationOptions,
            imageDecodeOptions: ImageDecodeOptions,
            postprocessorCacheKey: ImageCacheKey?,
            postprocessorName: String?,
    ) {
        this.sourceString = sourceString
        this.resizeOptions = resizeOptions
        this.rotationOptions = rotationOptions
        this.imageDecodeOptions = imageDecodeOptions
        this.postprocessorCacheKey = postprocessorCacheKey
        this.postprocessorName = postprocessorName
        // A 31-multiplier fold over the six inputs in field order, with each null part adding 0.
        // For example, if sourceString hashes to h and every other part hashes to 0, the result is
        // h·31^5, wrapping on Int overflow.
        val hashCode = sourceString.hashCode()
        val resizeHash = resizeOptions?.hashCode() ?: 0
        var result = hashCode
        result = 31 * result + resizeHash
        result = 31 * result + rotationOptions.hashCode()
        result = 31 * result + imageDecodeOptions.hashCode()
        result = 31 * result + (postprocessorCacheKey?.hashCode() ?: 0)
        result = 31 * result + (postprocessorName?.hashCode() ?: 0)
        // Stored so that hashCode returns this value without recomputing; every hashed field is a
        // val, so the references it was built from never change.
        hash = result
        RealtimeSinceBootClock.get()
        SystemClock.elapsedRealtime()
    }

    override fun getSourceString(): String {
        return sourceString
    }

    /**
     * Substring test on the source string: the result is true when the whole URI text occurs
     * anywhere in it, so an exactly equal URI also matches.
     */
    override fun matchesUri(uri: Uri): Boolean {
        val value = uri.toString()
        return sourceString.contains(value)
    }

    override fun isResultCacheable(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class comparison rather than an instance check, so an instance of a subclass
        // never equals a BitmapMemoryCacheKey.
        if (javaClass != other?.javaClass) return false
        other as BitmapMemoryCacheKey
        if (sourceString != other.sourceString) return false
        if (resizeOptions != other.resizeOptions) return false
        if (rotationOptions != other.rotationOptions) return false
        if (imageDecodeOptions != other.imageDecodeOptions) return false
        if (postprocessorCacheKey != other.postprocessorCacheKey) return false
        return postprocessorName == other.postprocessorName
    }

    override fun hashCode(): Int {
        return hash
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BitmapMemoryCacheKey(")
        sb.append("sourceString=")
        sb.append(sourceString)
        sb.append(", ")
        sb.append("resizeOptions=")
        sb.append(resizeOptions)
        sb.append(", ")
        sb.append("rotationOptions=")
        sb.append(rotationOptions)
        sb.append(", ")
        sb.append("imageDecodeOptions=")
        sb.append(imageDecodeOptions)
        sb.append(", ")
        sb.append("postprocessorCacheKey=")
        sb.append(postprocessorCacheKey)
        sb.append(", ")
        sb.append("postprocessorName=")
        sb.append(postprocessorName)
        sb.append(")")
        return sb.toString()
    }

}
