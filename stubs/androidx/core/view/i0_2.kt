// Stands in for AndroidX's view property animator (renamed i0_2 in this build): a: the view, b: cancel, c: duration, d: listener.
package androidx.core.view

import android.view.View
import java.lang.ref.WeakReference

class i0_2(view: View) {
    @JvmField val a = WeakReference(view)

    fun b() { a.get()?.animate()?.cancel() }

    fun c(duration: Long) { a.get()?.animate()?.duration = duration }

    fun d(listener: Any?) {}
}
