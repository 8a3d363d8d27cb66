// Stands in for an AppCompat widget release callback (renamed i1_2 in this build).
package androidx.appcompat.widget

interface i1_2 {
    fun onRelease()
}
