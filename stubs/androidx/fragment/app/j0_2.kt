// Stands in for AndroidX's FragmentResultListener (renamed j0_2): told of a result bundle a fragment set.
package androidx.fragment.app

import android.os.Bundle

interface j0_2 {
    fun c(bundle: Bundle)
}
