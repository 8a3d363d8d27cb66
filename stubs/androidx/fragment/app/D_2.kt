// Stands in for AndroidX's Fragment under its renamed name D_2.
package androidx.fragment.app

typealias D_2 = Fragment
