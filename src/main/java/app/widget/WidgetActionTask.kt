/*
 * Runs one operation chosen by the integer code given at construction, against an untyped target,
 * when the instance is invoked as a function. Each branch first casts the target to the type that
 * code expects, so a target that does not match its code fails with a ClassCastException before
 * any work is done. Several branches open a player screen for the first item of a widget, several
 * return a value computed from the target, and two decode images into drawables: one decodes
 * raster images with subsampling and EXIF correction, the other renders an SVG document to a
 * bitmap. Codes 0 to 24 have their own branches, and any other code falls to the final branch.
 * Branches that return nothing end on the shared result value at the bottom, and no state is kept
 * between calls.
 */
package app.widget

import A3.i_2
import O3.h
import O5.Q_2
import Q5.k_2
import V3.g_2
import Z7.u_2
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.I_2
import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity
import com.ixsafen.blazesdk.features.moments.container.BlazeMomentsPlayerContainer
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView
import com.ixsafen.blazesdk.features.stories.models.ui.StoryModel
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.players.models.x_2
import com.ixsafen.blazesdk.players.models.z_2
import com.ixsafen.blazesdk.players.ui.l_2
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.widgets.ui.WidgetItemCustomView
import com.ixsafen.rtnblazeima.module.BlazeIMASdkModule
import com.ixsafen.rtnblazesdk.BlazeSdkModule
import com.facebook.react.bridge.Promise
import d4.s_2
import e4.m_2
import fe.S_2
import k4.f_2
import ke.j_2
import kotlin.NoWhenBranchMatchedException
import n8.G0_2
import n8.d0_2
import ud.A_2
import y.t_2
import app.blaze.moments.F_2

/**
 * Deferred action; [type] selects which operation runs on [target].
 */
class WidgetActionTask(@JvmField val target: Any?, @JvmField val type: Int) : () -> Any? {

    /**
     * The same instance can be invoked any number of times, and every call repeats the whole
     * branch on the same target.
     */
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val target = (target as BlazeBaseMomentsWidget)
                // Only the first item of the view model's list is used. A null list, an empty
                // list, a null item or a null id all end without launching anything.
                val item = (target.viewModel.j()?.firstOrNull() as MomentModel?)
                item?.let {
                    val id = (it.id)
                    if (id != null) {
                        // Builds the launch arguments from the widget's player style, view model
                        // values, analytics label, widget type and the WIDGET_AUTO_PLAY entry
                        // point, with the view model's caching level passed by name.
                        val args = com.ixsafen.blazesdk.features.moments.models.args.a_2(
                            target.playerStyle,
                            target.viewModel.l(),
                            target.viewModel.l(),
                            target.viewModel.k().getAnalyticsLabelExpressionRepresentation(),
                            target.widgetType,
                            x_2(z_2.WIDGET_AUTO_PLAY),
                            target.x,
                            id,
                            cachingLevel = target.viewModel.i()
                        )
                        // Launching uses the widget view's own context, so this must run while the
                        // widget is attached to one.
                        MomentsPlayerActivity.a_2.a(target.context, args)
                    }
                }
            }
            1 -> {
                // Branches 8 and 18 repeat this step for the stories and videos row views. Each
                // returns s7.c_2 applied to the row's widget layout.
                val target = (target as BlazeMomentsWidgetRowView)
                    .widgetLayout
                return (s7.c_2(target))
            }
            2 -> {
                ((target as l_2).dismiss())
            }
            3 -> {
                return ((target as t_2).g())
            }
            4 -> {
                val fragment = (target as Q_2)
                (fragment.viewModel as k_2).P.k(M6.t_2.a)
            }
            5 -> {
                val result = (target as com.ixsafen.blazesdk.shared.results.A_2)
                return (result.toString())
            }
            6 -> {
                val target = (target as BlazeBaseStoryWidget)
                // Follows the same steps as branch 0, but reads story items and opens the stories
                // player.
                val item = (target.viewModel.j()?.firstOrNull() as StoryModel?)
                item?.let {
                    val id = (it.id)
                    if (id != null) {
                        val args = com.ixsafen.blazesdk.features.stories.models.args.a_2(
                            target.playerStyle,
                            target.viewModel.l(),
                            target.viewModel.l(),
                            target.viewModel.k().getAnalyticsLabelExpressionRepresentation(),
                            target.widgetType,
                            x_2(z_2.WIDGET_AUTO_PLAY),
                            target.x,
                            id,
                            cachingLevel = target.viewModel.i()
                        )
                        StoriesPlayerActivity.a_2.a(target.context, args)
                    }
                }
            }
            7 -> {
                val activity = (target as ImaPresenterActivity)
                val intent = activity.intent
                // On API levels above 33 the arguments are read through C0.a_2.D. Older levels
                // read the extra under "ima_presenter_activity_args" and keep it only if it has
                // the expected args type; otherwise the value is null.
                val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > 33) {
                    C0.a_2.D(intent) as Parcelable?
                } else {
                    val parcelableExtra = intent.getParcelableExtra<Parcelable>("ima_presenter_activity_args")
                    parcelableExtra as? com.ixsafen.blazesdk.ads.ima.models.args.a_2
                }
                return (parcelable as com.ixsafen.blazesdk.ads.ima.models.args.a_2?)
            }
            8 -> {
                val target = (target as BlazeStoriesWidgetRowView)
                    .widgetLayout
                return (s7.c_2(target))
            }
            9 -> {
                return (BlazeDp.a(target as BlazeDp))
            }
            10 -> {
                (target as I_2).reportFullyDrawn()
                // Returns null explicitly instead of the shared result used by the other branches
                // that return nothing.
                return null
            }
            11 -> {
                return (BlazeIMASdkModule.a(target as BlazeIMASdkModule))
            }
            12 -> {
                // Wraps the target in a one-element list.
                return (listOf(target as ud.l_2))
            }
            13 -> {
                val context = ((target as i_2).b as Context)
                // The memory cache takes 20% of the app's memory class, or 15% on low-RAM devices.
                // If the system service lookup fails, the exception is swallowed and the 20%
                // default stays.
                var percent = 0.2
                try {
                    val systemService = Z0.c_2.getSystemService(context, ActivityManager::class.java)!!
                    if ((systemService as ActivityManager).isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                if (!(0.0 <= percent) || !(percent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                val weakCache = g_2(1)
                // 256 MB is used when the memory class cannot be read. When the app's large-heap
                // flag is set, the large memory class is used instead.
                var memoryClassMb = 256
                try {
                    val systemService = Z0.c_2.getSystemService(context, ActivityManager::class.java)!!
                    val manager = (systemService as ActivityManager)
                    // 0x100000: the app requested a large heap
                    memoryClassMb = if ((context.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass
                    else manager.memoryClass
                } catch (e: Exception) {
                }
                // For example, with a 256 MB class and 0.2, the result is 0.2 × 268,435,456 =
                // 53,687,091.2, truncated to 53,687,091 bytes. A low-RAM device with a 128 MB
                // class gets 0.15 × 134,217,728, which gives 20,132,659 bytes.
                val maxSize = (percent * (memoryClassMb * 1048576L)).toLong()
                // A positive size builds A3.t_2 backed by the weak cache. A size of zero or less
                // falls back to H4.c_2 on the same weak cache.
                val strongCache: f_2 = if (maxSize > 0L) A3.t_2(maxSize, weakCache) else H4.c_2(weakCache, 26)
                // Both the strong cache and the weak cache are passed on together, so they share
                // the one weak instance created above.
                return (k4.c_2(strongCache, weakCache))
            }
            14 -> {
                val descriptor = (target as de.f_2)
                return (S_2.f(descriptor, descriptor.k))
            }
            15 -> {
                val decoder = (target as e4.d_2)
                val options = BitmapFactory.Options()
                val requestOptions = decoder.b
                val source = decoder.a.source()
                // The raw source is wrapped so that read failures are recorded in safeSource.b.
                // After each pass over the stream, that field is checked and any recorded
                // exception is rethrown, because a decode pass on its own does not report it.
                val safeSource = O3.b_2(source, 1)
                val bufferedSource = ke.b_2.c(safeSource)

                // Read only the image bounds first
                options.inJustDecodeBounds = true
                // peek reads ahead without consuming the buffered source. The bounds pass and the
                // EXIF pass therefore leave the whole stream available for the final decode.
                BitmapFactory.decodeStream(j_2(bufferedSource.peek(), 1), null, options)
                val boundsException = (safeSource.b as Exception?)
                if (boundsException != null) {
                    throw boundsException
                }
                options.inJustDecodeBounds = false

                val outMimeType = options.outMimeType
                // When decoder.d.a is 0, EXIF is read only for JPEG, WebP, HEIC and HEIF mime
                // types. Any other policy value always reads it.
                val readExif = when (decoder.d.a) {
                    0 -> outMimeType != null && (outMimeType == "image/jpeg"
                            || outMimeType == "image/webp"
                            || outMimeType == "image/heic"
                            || outMimeType == "image/heif")
                    else -> true
                }
                val exifData: e4.k_2
                if (readExif) {
                    val exif = z1.g_2(h(j_2(bufferedSource.peek(), 1), 1))
                    val orientation = exif.c()
                    // EXIF orientations 2, 4, 5 and 7 are the mirrored variants. Rotation maps 3
                    // and 4 to 180, 5 and 8 to 270, and 6 and 7 to 90. For example, orientation 7
                    // yields a flip plus 90 degrees, and orientation 1 yields no change.
                    val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val rotation = when (exif.c()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    exifData = e4.k_2(isFlipped, rotation)
                } else {
                    exifData = e4.k_2.c
                }
                val rotationDegrees = exifData.b
                val isFlipped = exifData.a
                val exifException = (safeSource.b as Exception?)
                if (exifException != null) {
                    throw exifException
                }

                options.inMutable = false
                val colorSpaceKey = p4.j_2.c
                val colorSpace = (d4.m_2.e(requestOptions, colorSpaceKey) as ColorSpace?)
                val context = requestOptions.a
                // The preferred colour space is set only when the request carries one, so
                // BitmapFactory keeps its own choice otherwise.
                if (colorSpace != null) {
                    options.inPreferredColorSpace = (d4.m_2.e(requestOptions, colorSpaceKey) as ColorSpace?)
                }
                options.inPremultiplied = (d4.m_2.e(requestOptions, p4.j_2.d) as Boolean)
                var config = (d4.m_2.e(requestOptions, p4.j_2.b) as Bitmap.Config?)
                // A flip or rotation later redraws the bitmap through a Canvas into a new bitmap
                // of the same config. A missing or HARDWARE config is therefore replaced with
                // ARGB_8888 before decoding.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG has no alpha channel. When the request option p4.j_2.h allows it, an
                // ARGB_8888 JPEG decodes as RGB_565 at half the bytes per pixel.
                if ((d4.m_2.e(requestOptions, p4.j_2.h) as Boolean) && config == Bitmap.Config.ARGB_8888
                    && options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                val outConfig = options.outConfig
                // A source whose stored config is RGBA_F16 keeps that wide format, unless HARDWARE
                // was requested.
                options.inPreferredConfig =
                    if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16
                    else config

                val outWidth = options.outWidth
                val outHeight = options.outHeight
                if (outWidth > 0 && outHeight > 0) {
                    // For 90 and 270 degrees the sides are swapped, so the target size is compared
                    // with the image as it will look after rotation.
                    val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                    val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                    val size = requestOptions.b
                    val scale = requestOptions.c
                    // Returns the target size packed into one long, computed from the source size,
                    // requested size, scale mode and the p4.i_2.a option.
                    val dstSize = o9.c_2.f(
                        srcWidth, srcHeight, size, scale,
                        d4.m_2.e(requestOptions, p4.i_2.a) as q4.g_2
                    )
                    // Width and height are packed into the high and low halves
                    val dstWidth = (dstSize shr 32).toInt()
                    val dstHeight = (dstSize and 0xffffffffL).toInt()
                    // highestOneBit rounds each ratio down to a power of two. When the target is
                    // larger than the source, the ratio is 0 and highestOneBit gives 0, which the
                    // clamp below raises to 1.
                    val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                    // Scale ordinal 0 takes the smaller subsample, so both decoded sides stay at
                    // or above the target. Ordinal 1 takes the larger one.
                    var sampleSize = when (scale.ordinal) {
                        0 -> Math.min(widthSample, heightSample)
                        1 -> Math.max(widthSample, heightSample)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize
                    val sample = sampleSize.toDouble()
                    val widthScale = dstWidth / (srcWidth / sample)
                    val heightScale = dstHeight / (srcHeight / sample)
                    // For example, a 4000×3000 source with a 1200×900 target gives ratios of 3 and
                    // 3, which round down to a sample of 2. The decoded size is then 2000×1500, so
                    // both scales are 0.6.
                    var scaleFactor = when (scale.ordinal) {
                        0 -> Math.max(widthScale, heightScale)
                        1 -> Math.min(widthScale, heightScale)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // INEXACT requests never upscale beyond the decoded size.
                    if (requestOptions.d == q4.d_2.INEXACT && scaleFactor > 1.0) {
                        scaleFactor = 1.0
                    }
                    val isUnscaled = scaleFactor == 1.0
                    options.inScaled = !isUnscaled
                    if (!isUnscaled) {
                        if (scaleFactor > 1.0) {
                            // With inScaled set, BitmapFactory scales by inTargetDensity divided
                            // by inDensity. Putting Int.MAX_VALUE on one side keeps the ratio
                            // precise. For example, a factor of 2.0 gives inDensity of about
                            // Int.MAX_VALUE / 2.
                            options.inDensity = Ed.a_2.G(Int.MAX_VALUE / scaleFactor)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = Ed.a_2.G(Int.MAX_VALUE * scaleFactor)
                        }
                    }
                } else {
                    // When the bounds pass found no size, the image decodes at full size without
                    // sampling or scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // use closes the buffered source once this final decode finishes, whether it
                // succeeds or fails.
                var bitmap: Bitmap? = bufferedSource.use {
                    BitmapFactory.decodeStream(j_2(it, 1), null, options)
                }
                val decodeException = (safeSource.b as Exception?)
                if (decodeException != null) {
                    throw decodeException
                }
                if (bitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Stamping the display density here keeps BitmapDrawable from rescaling the bitmap
                // for the screen.
                bitmap.density = context.resources.displayMetrics.densityDpi

                // Apply the EXIF flip and rotation
                if (isFlipped || rotationDegrees > 0) {
                    // The flip and the rotation both turn about the bitmap's centre. mapRect then
                    // gives the bounds after the transform, and the translation moves their
                    // top-left corner back to the origin.
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    // For example, a 100×50 bitmap rotated 90 degrees about (50, 25) maps to x
                    // from 25 to 75 and y from -25 to 75. It is shifted by (-25, 25) into a new
                    // 50×100 bitmap.
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    val transformed = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, m_2.a)
                    // The source bitmap is recycled once it has been drawn, so only the
                    // transformed copy remains in use.
                    bitmap.recycle()
                    bitmap = transformed
                }
                val image = d4.m_2.c(BitmapDrawable(context.resources, bitmap))
                // The result is marked as sampled when the image was subsampled or density-scaled,
                // that is, when it was not decoded at full resolution.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                return (e4.h(image, isSampled))
            }
            16 -> {
                val target = (target as fe.Q_2)
                return (com.bumptech.glide.b_2.i("kotlin.Unit", de.i_2.i, emptyArray<de.e_2>(), D5.a_2(target, 17)))
            }
            17 -> {
                val target = (target as BlazeBaseVideosWidget)
                val item = (target.viewModel.j()?.firstOrNull() as VideoModel?)
                item?.let {
                    val id = (it.id)
                    if (id != null) {
                        // Unlike the moments and stories branches, the videos branch first wraps
                        // the player style with an e_2 value. It also launches through b rather
                        // than a.
                        val style = com.ixsafen.blazesdk.features.videos.models.ui.a_2.e_2(
                            target.playerStyle,
                            com.ixsafen.blazesdk.features.videos.models.ui.a_2.d_2.a_3(
                                com.ixsafen.blazesdk.features.videos.models.ui.e_2.a
                            )
                        )
                        val args = com.ixsafen.blazesdk.features.videos.models.args.a_2(
                            style,
                            target.viewModel.l(),
                            target.viewModel.l(),
                            target.viewModel.k().getAnalyticsLabelExpressionRepresentation(),
                            target.widgetType,
                            x_2(z_2.WIDGET_AUTO_PLAY),
                            target.x,
                            id,
                            cachingLevel = target.viewModel.i()
                        )
                        VideosPlayerActivity.a_2.b(target.context, args)
                    }
                }
            }
            18 -> {
                val target = (target as BlazeVideosWidgetRowView)
                    .widgetLayout
                return (s7.c_2(target))
            }
            19 -> {
                val target = (target as kc.e_2)
                // Calls d, then a(false), then k, in that fixed order.
                target.d()
                target.a(false)
                target.k()
            }
            20 -> {
                // Returns the current value held in a.d, which may be null.
                return ((target as s_2).a.d.value as f4.i_2?)
            }
            21 -> {
                return (WidgetItemCustomView.a(target as WidgetItemCustomView))
            }
            22 -> {
                val target = (target as r4.d_2)
                val source = (target.a)
                val requestOptions = target.b
                val bufferedSource = source.source()

                // Parse, then close the source, keeping the first failure
                var parsed: A3.c_2? = null
                var error: Throwable? = null
                try {
                    parsed = s3.s_2.y(bufferedSource)
                } catch (e: Throwable) {
                    error = e
                }
                try {
                    bufferedSource.close()
                } catch (e: Throwable) {
                    if (error == null) {
                        error = e
                    } else {
                        m3.b_2.f(error, e)
                    }
                }
                if (error != null) {
                    throw error
                }

                // parsed is non-null here because the parse call returned without throwing.
                val svg = (parsed!!.b as u_2)
                val root: d0_2? = (svg.b as n8.S_2?)
                if (root == null) {
                    throw IllegalArgumentException("SVG document is empty")
                }
                val box = root.o
                // The root's view box is turned into left, top, right and bottom edges, so width
                // and height come from the differences between them.
                val bounds = if (box == null) null else RectF(box.b, box.c, box.c(), box.d())
                var viewBox: FloatArray? = null
                if (bounds != null) {
                    viewBox = floatArrayOf(bounds.left, bounds.top, bounds.right, bounds.bottom)
                }

                val svgWidth: Float
                val svgHeight: Float
                if (viewBox != null) {
                    svgWidth = viewBox[2] - viewBox[0]
                    svgHeight = viewBox[3] - viewBox[1]
                } else {
                    // Without a view box, the size falls back to the width and height reported by
                    // svg.x().
                    if ((svg.b as n8.S_2?) == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    svgWidth = svg.x().d
                    if ((svg.b as n8.S_2?) == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    svgHeight = svg.x().e
                }

                // A side that is zero or less is rendered at 512 pixels for target sizing.
                val width = if (svgWidth > 0.0f) Ed.a_2.H(svgWidth) else 512
                val height = if (svgHeight > 0.0f) Ed.a_2.H(svgHeight) else 512
                val size = requestOptions.b
                val scale = requestOptions.c
                val dstSize = o9.c_2.f(
                    width, height, size, scale,
                    d4.m_2.e(requestOptions, p4.i_2.a) as q4.g_2
                )
                // Width and height are packed into the high and low halves
                var bitmapWidth = (dstSize shr 32).toInt()
                var bitmapHeight = (dstSize and 0xffffffffL).toInt()
                // For example, a 24×24 SVG with a 96×48 target gives scales of 4 and 2. Ordinal 0
                // takes 4 and renders 96×96, while ordinal 1 takes 2 and renders 48×48.
                if (svgWidth > 0.0f && svgHeight > 0.0f) {
                    val widthScale = bitmapWidth / svgWidth
                    val heightScale = bitmapHeight / svgHeight
                    val multiplier = when (scale.ordinal) {
                        0 -> Math.max(widthScale, heightScale)
                        1 -> Math.min(widthScale, heightScale)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    bitmapWidth = (multiplier * svgWidth).toInt()
                    bitmapHeight = (multiplier * svgHeight).toInt()
                    // A document without a view box gets one that matches its own size. With the
                    // 100% width and height set below, the content then stretches to fill the
                    // bitmap.
                    if (viewBox == null) {
                        val fallbackBox = floatArrayOf(0.0f, 0.0f, svgWidth, svgHeight)
                        val left = fallbackBox[0]
                        val top = fallbackBox[1]
                        val boxWidth = fallbackBox[2] - left
                        val boxHeight = fallbackBox[3] - top
                        val svgRoot: d0_2 = (svg.b as n8.S_2?)
                            ?: throw IllegalArgumentException("SVG document is empty")
                        svgRoot.o = b0.b_2(left, top, boxWidth, boxHeight)
                    }
                }

                val widthRoot = (svg.b as n8.S_2?)
                    ?: throw IllegalArgumentException("SVG document is empty")
                // Setting the root width and height to 100% makes the document fill the bitmap
                // size chosen above, instead of its declared size.
                widthRoot.r = G0_2.s("100%")
                val heightRoot = (svg.b as n8.S_2?)
                    ?: throw IllegalArgumentException("SVG document is empty")
                heightRoot.s = G0_2.s("100%")

                val cssStyle = (d4.m_2.e(requestOptions, r4.b_2.a) as String?)
                // A CSS string from the request options is parsed into a new render options object
                // stored on parsed.c. This replaces any render options already stored there.
                if (cssStyle != null) {
                    val renderOptions = A3.e_2(13)
                    val cssParser = H3.h(2)
                    val cssSource = n8.c_2(cssStyle)
                    cssSource.E()
                    renderOptions.a_5 = cssParser.f(cssSource)
                    parsed.c = renderOptions
                }

                val renderOptions = (parsed.c as A3.e_2?)
                val drawable = r4.e_2(svg, renderOptions, bitmapWidth, bitmapHeight)
                // The SVG is always rasterized into an ARGB_8888 bitmap of the computed size, and
                // the result is always marked as sampled.
                val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                drawable.draw(Canvas(bitmap))
                return (e4.h(d4.a_2(bitmap), true))
            }
            23 -> {
                return (BlazeMomentsPlayerContainer.d(target as BlazeMomentsPlayerContainer))
            }
            24 -> {
                return (BlazeSdkModule.n(target as Promise))
            }
            else -> {
                // Any code not matched above lands here. Like branch 4, it posts M6.t_2.a through
                // the view model's P, but for an F_2 fragment.
                val fragment = (target as F_2)
                (fragment.viewModel as A5.k_2).P.k(M6.t_2.a)
            }
        }

        // Every branch that does not return its own value ends here with the shared A_2.a result.
        return A_2.a
    }
}
