// Points the renamed FragmentManager (e0_2) at the FragmentManager stand-in.
package androidx.fragment.app

typealias e0_2 = FragmentManager
