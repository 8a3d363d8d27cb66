/*
 * Caches a transform matrix as a float array filled lazily by the transformer callback, plus its
 * inverse computed on demand from it. invalidate marks both stale; the next getMatrix reruns the
 * transformer, and the next getInverseMatrix reinverts through getMatrix.
 */
package app.graphics

import android.graphics.Matrix
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import matrix.Matrices
import matrixmath.MatrixMath
import java.io.Serializable

class TransformCache {
    @JvmField
    var matrixDirty = false
    @JvmField
    var inverseDirty = false
    @JvmField
    var inverseValid = false
    @JvmField
    var tempMatrix: Any? = null
    @JvmField
    var lastMatrix: Any? = null
    @JvmField
    var matrixValues: Serializable? = null
    @JvmField
    var inverseValues: Any? = null
    @JvmField
    var transformer: Any? = null

    constructor(transformer: Function2<*, *, *>) {
        this.transformer = transformer
        matrixDirty = true
        inverseDirty = true
        inverseValid = true
    }

    constructor() {
        lastMatrix = ImmutableMap.of<Any, Any>()
        matrixValues = ImmutableList.of<Any>()
    }

    constructor(value: Int)

    /**
     * Returns null while the latest inversion reported failure; between invalidations the same
     * array comes back without reinverting.
     */
    fun getInverseMatrix(context: Any?): FloatArray? {
        val inverse = inverseValues as FloatArray? ?: Matrices.create().also {
            inverseValues = it
        }

        if (inverseDirty) {
            inverseValid = MatrixMath.invertTo(getMatrix(context), inverse)
            inverseDirty = false
        }

        return if (inverseValid) inverse
        else null
    }

    fun getMatrix(context: Any?): FloatArray {
        val matrix = matrixValues as FloatArray? ?: Matrices.create().also {
            matrixValues = it
        }
        if (!matrixDirty) return matrix

        val temp = tempMatrix as Matrix? ?: Matrix().also {
            tempMatrix = it
        }
        (transformer as Function2<Any?, Matrix, Any?>).invoke(context, temp)

        // Two Matrix objects alternate: the result is copied into the array only if it differs
        // from the last one, then their roles swap. A first call finds last null, copies, and
        // leaves tempMatrix null, so the next run allocates a second Matrix.
        val last = lastMatrix as Matrix?
        if (last == null || temp != last) {
            Matrices.setFrom(matrix, temp)
            tempMatrix = last
            lastMatrix = temp
        }
        matrixDirty = false
        return matrix
    }

    fun invalidate() {
        matrixDirty = true
        inverseDirty = true
    }
}
