// Stands in for AndroidX Fragment's callback on a fragment state manager (renamed).
package app.fragments

import androidx.fragment.app.I_2

interface FragmentCallback {
    fun handle(fragment: I_2)
}
