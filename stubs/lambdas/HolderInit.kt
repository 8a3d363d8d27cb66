// Stand-in for a merged lambda of the build (renamed): kind 4 makes the lazy value of a view holder.
package lambdas

class HolderInit(@JvmField val holder: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = holder
}
