// Stands in for Compose UI's 4x4 Matrix helpers (renamed): column-major float arrays.
package matrix

import android.graphics.Matrix

object Matrices {
    /** A new identity matrix. */
    @JvmStatic
    fun create(): FloatArray = FloatArray(16).also { it[0] = 1f; it[5] = 1f; it[10] = 1f; it[15] = 1f }

    /** Copies an android 3x3 matrix into the 4x4 form (z row and column left as identity). */
    @JvmStatic
    fun setFrom(dst: FloatArray, src: Matrix) {
        val v = FloatArray(9)
        src.getValues(v)
        dst[0] = v[Matrix.MSCALE_X]; dst[1] = v[Matrix.MSKEW_Y]; dst[2] = 0f; dst[3] = v[Matrix.MPERSP_0]
        dst[4] = v[Matrix.MSKEW_X]; dst[5] = v[Matrix.MSCALE_Y]; dst[6] = 0f; dst[7] = v[Matrix.MPERSP_1]
        dst[8] = 0f; dst[9] = 0f; dst[10] = 1f; dst[11] = 0f
        dst[12] = v[Matrix.MTRANS_X]; dst[13] = v[Matrix.MTRANS_Y]; dst[14] = 0f; dst[15] = v[Matrix.MPERSP_2]
    }
}
