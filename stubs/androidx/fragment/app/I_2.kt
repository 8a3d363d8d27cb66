// Stands in for AndroidX Fragment's fragment state manager (renamed I_2 in this build).
package androidx.fragment.app

open class I_2
