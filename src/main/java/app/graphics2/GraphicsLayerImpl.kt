/*
 * Wraps a LayerRenderer, keeping its Android Outline in step with either a path or a round rect,
 * and records its drawing while tracking which child layers it uses. setRoundRectOutline stores
 * the geometry, drops the cached outline, sets dirty and calls updateOutline, which pushes the
 * outline to the renderer and clears dirty; resolveOutline builds and caches a ShapeOutline from
 * the same fields. drawChildren moves the current child set aside, records drawBlock with tracking
 * on, then releases every child still left in that set. release lowers childLayerCount, and
 * releaseIfUnused frees children and the display list only once isReleased is set and the count
 * reaches zero.
 */
package app.graphics2

import android.graphics.Outline
import android.os.Build
import app.density.Density
import app.density.LayoutDirection
import drawing.DrawDefaults
import drawing.DrawScope
import geometry.CornerRadii
import geometry.Offsets
import geometry.Rect
import geometry.RoundRect
import geometry.Sizes
import graphics.AndroidPath
import graphics.Path
import graphics.PathOutline
import graphics.RectOutline
import graphics.RoundRectOutline
import graphics.ShapeOutline
import packing.FloatPacking
import paint.LayerPaint
import scatter.ScatterSet
import tracking.DependencyTracker
import units.SizeConversions

class GraphicsLayerImpl(@JvmField val layer: LayerRenderer) {

    @JvmField var outline: Outline? = null

    /**
     * Shared by the Android outline and resolveOutline; at 0 resolveOutline builds a plain
     * rectangle.
     */
    @JvmField var cornerRadius = 0f

    /**
     * Filled lazily by resolveOutline and set back to null by setRoundRectOutline so the next call
     * rebuilds it.
     */
    @JvmField var cachedOutline: ShapeOutline? = null

    /**
     * When not null, both outline methods follow this path and ignore the round-rect fields.
     */
    @JvmField var androidPath: Path? = null

    @JvmField var cachedPath: AndroidPath? = null

    /**
     * Set when the outline cannot clip: a non-convex path on API 28 or lower, or an Outline whose
     * canClip is false.
     */
    @JvmField var clipDisabled = false

    @JvmField var paint: LayerPaint? = null

    /**
     * Each release lowers this by one; the layer is freed only when it is zero and isReleased is
     * set.
     */
    @JvmField var childLayerCount = 0

    @JvmField var isReleased = false

    @JvmField var density: Density = DrawDefaults.density

    @JvmField var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    @JvmField var drawBlock: (DrawScope) -> Unit = DrawLambda.NO_OP

    /**
     * Starts true so the first updateOutline applies an outline; updateOutline clears it on every
     * call.
     */
    @JvmField var dirty = true

    @JvmField var roundRectTopLeft = 0L

    /**
     * While it stays unspecified, both outline methods take the size from layerSize.
     */
    @JvmField var roundRectSize = UNSPECIFIED

    @JvmField val childDependenciesTracker = DependencyTracker()

    init {
        // With clip off, updateOutline hands the renderer a null outline unless shadowElevation is
        // above zero.
        layer.clip = false
    }

    @JvmField var layerTopLeft = 0L

    @JvmField var layerSize = 0L

    @JvmField var pivotOffset = UNSPECIFIED

    fun updateOutline() {
        if (dirty) {
            val renderer = layer
            val clip = renderer.clip
            var androidOutline: Outline? = null
            if (!clip && !(renderer.shadowElevation > 0f)) {
                renderer.setOutline(null)
            } else {
                val path = androidPath
                if (path != null) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // Non-convex paths cannot back the outline on API 28 and lower
                    if (sdkInt <= 28 && !(path as AndroidPath).internalPath.isConvex) {
                        // androidOutline stays null on this branch, so the renderer below receives
                        // a null outline.
                        outline?.setEmpty()
                        clipDisabled = true
                    } else {
                        androidOutline = outline
                        if (androidOutline == null) {
                            androidOutline = Outline()
                            outline = androidOutline
                        }
                        // API 30 and above accept the path through TouchState.setPath; older
                        // levels need a convex android.graphics.Path.
                        if (sdkInt >= 30) {
                            TouchState.setPath(androidOutline, path)
                        } else {
                            if (path !is AndroidPath) {
                                throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
                            }
                            androidOutline.setConvexPath(path.internalPath)
                        }
                        clipDisabled = !androidOutline.canClip()
                    }
                    androidPath = path
                    androidOutline?.setAlpha(renderer.alpha)
                    renderer.setOutline(androidOutline)
                } else {
                    var roundRectOutline = outline
                    if (roundRectOutline == null) {
                        roundRectOutline = Outline()
                        outline = roundRectOutline
                    }
                    // Example: layerSize 10x5 and topLeft (1.4, 2.6) give left 1, top 3, right
                    // round(11.4) = 11 and bottom round(7.6) = 8.
                    var size = SizeConversions.toSize(layerSize)
                    val topLeft = roundRectTopLeft
                    val overrideSize = roundRectSize
                    if (overrideSize != UNSPECIFIED) {
                        size = overrideSize
                    }
                    val left = Math.round(Offsets.x(topLeft))
                    val top = Math.round(Offsets.y(topLeft))
                    val x = Offsets.x(topLeft)
                    val right = Math.round(Sizes.width(size) + x)
                    val y = Offsets.y(topLeft)
                    roundRectOutline.setRoundRect(left, top, right, Math.round(Sizes.height(size) + y), cornerRadius)
                    roundRectOutline.setAlpha(renderer.alpha)
                    renderer.setOutline(roundRectOutline)
                }
            }
        }

        dirty = false
    }

    /**
     * Does nothing until isReleased is set and no holder remains; then it releases the dependents
     * object, every child layer in the current set and the display list.
     */
    fun releaseIfUnused() {
        if (isReleased && childLayerCount == 0) {
            val tracker = childDependenciesTracker
            val dependent = tracker.dependents
            if (dependent != null) {
                dependent.release()
                tracker.dependents = null
            }
            val dependencies = tracker.currentDependencySet
            if (dependencies != null) {
                val elements = dependencies.elements
                val metadata = dependencies.metadata
                val lastIndex = metadata.size - 2
                // Visit every occupied slot of the set
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        if ((((slot.inv() shl 7) and slot) and -9187201950435737472L) != -9187201950435737472L) {
                            // Each metadata word covers 8 slots, but the last word processes 7:
                            // for i below lastIndex the shift gives 0 and count 8, while at i ==
                            // lastIndex it gives 1 and count 7.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // A low byte below 128 marks a filled slot, whose layer at index
                                // i*8+j gets released.
                                if ((0xffL and slot) < 128L) {
                                    (elements[(i shl 3) + j] as GraphicsLayerImpl).release()
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                // Emptied after the loop so no child is released twice on a later call.
                dependencies.clear()
            }
            layer.discardDisplayList()
        }
    }

    /**
     * Returns the cached outline if present; otherwise builds a PathOutline from androidPath, or a
     * rect or round rect from the stored geometry, and caches it.
     */
    fun resolveOutline(): ShapeOutline {
        val current = cachedOutline
        val path = androidPath
        if (current != null) {
            return current
        }
        if (path != null) {
            val pathOutline = PathOutline(path)
            cachedOutline = pathOutline
            return pathOutline
        }
        var size = SizeConversions.toSize(layerSize)
        val topLeft = roundRectTopLeft
        val overrideSize = roundRectSize
        if (overrideSize != UNSPECIFIED) {
            size = overrideSize
        }
        val left = Offsets.x(topLeft)
        val top = Offsets.y(topLeft)
        val right = Sizes.width(size) + left
        val bottom = Sizes.height(size) + top
        val radius = cornerRadius
        val result: ShapeOutline
        if (radius > 0f) {
            // Example: radius 4 makes all four corners (4, 4); radius 0 falls through to a
            // RectOutline.
            val packedRadius = FloatPacking.pack(radius, radius)
            val corner = FloatPacking.pack(CornerRadii.x(packedRadius), CornerRadii.y(packedRadius))
            val roundRect = RoundRect(left, top, right, bottom, corner, corner, corner, corner)
            result = RoundRectOutline(roundRect)
        } else {
            val rect = Rect(left, top, right, bottom)
            result = RectOutline(rect)
        }
        cachedOutline = result
        return result
    }

    /**
     * Called by a parent that no longer uses this layer; may free the layer through
     * releaseIfUnused.
     */
    fun release() {
        childLayerCount--
        releaseIfUnused()
    }

    /**
     * Children used in the last recording are moved into prevDependencySet before recording; any
     * still there afterwards are released, along with whatever prevDependencies holds.
     */
    fun drawChildren() {
        val tracker = childDependenciesTracker
        tracker.prevDependencies = tracker.dependents
        val dependencies = tracker.currentDependencySet
        if (dependencies != null && dependencies.isNotEmpty()) {
            var previous = tracker.prevDependencySet
            if (previous == null) {
                previous = ScatterSet()
                tracker.prevDependencySet = previous
            }
            previous.addAll(dependencies)
            dependencies.clear()
        }
        // Tracking is on only while the draw block records, so only layers drawn during recording
        // count as dependencies.
        tracker.isTracking = true
        layer.record(density, layoutDirection, this, drawBlock)
        tracker.isTracking = false
        tracker.prevDependencies?.release()
        val previous = tracker.prevDependencySet
        if (previous != null && previous.isNotEmpty()) {
            val elements = previous.elements
            val metadata = previous.metadata
            val lastIndex = metadata.size - 2
            // Visit every occupied slot of the set
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    if ((((slot.inv() shl 7) and slot) and -9187201950435737472L) != -9187201950435737472L) {
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            if ((0xffL and slot) < 128L) {
                                (elements[(i shl 3) + j] as GraphicsLayerImpl).release()
                            }
                            slot = slot shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            previous.clear()
        }
    }

    /**
     * Writes the renderer only when the value changes; the outline takes the renderer's alpha only
     * on the next updateOutline run that finds dirty set.
     */
    fun setAlpha(alpha: Float) {
        val renderer = layer
        if (renderer.alpha == alpha) {
            return
        }
        renderer.alpha = alpha
    }

    /**
     * Stores a new round-rect geometry, clears the path and cached outline, and rebuilds the
     * Android outline at once.
     */
    fun setRoundRectOutline(topLeft: Long, size: Long, radius: Float) {
        // The androidPath check makes switching from a path to an identical round rect still
        // rebuild the outline.
        if (Offsets.equal(roundRectTopLeft, topLeft) && Sizes.equal(roundRectSize, size) &&
            cornerRadius == radius && androidPath == null) {
            return
        }
        cachedOutline = null
        androidPath = null
        dirty = true
        clipDisabled = false
        roundRectTopLeft = topLeft
        roundRectSize = size
        cornerRadius = radius
        updateOutline()
    }

    companion object {
        // Two packed NaN floats mark an unspecified size or offset
        private const val UNSPECIFIED = 9205357640488583168L
    }
}
