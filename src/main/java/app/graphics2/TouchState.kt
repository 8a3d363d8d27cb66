package app.graphics2

import android.graphics.Outline
import graphics.AndroidPath
import graphics.Path

/**
 * Outline from any path, available from API 30: only an AndroidPath carries the platform path.
 */
internal object TouchState {
    @JvmStatic
    fun setPath(outline: Outline, path: Path) {
        if (path !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        outline.setPath(path.internalPath)
    }
}
