// Stands in for Glide's lifecycle adapter over an AndroidX lifecycle, and its manager-removal listener (renamed).
package lifecycles

class LifecycleAdapter(@JvmField val lifecycle: Any?) {
    @JvmField val listeners = ArrayList<ManagerRemovalListener>()

    fun addListener(listener: ManagerRemovalListener) { listeners.add(listener) }
}

class ManagerRemovalListener(@JvmField val owner: Any?, @JvmField val lifecycle: Any?)
