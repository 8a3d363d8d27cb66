// Stand-in for Compose's Modifier.Node (renamed in this build): a node of a layout node's chain, with its
// kind bits and the union of the kind bits of its chain from here on.
package modifier

open class ViewStateHolder {
    @JvmField var kinds = 0
    @JvmField var childKinds = 0
    @JvmField var next: ViewStateHolder? = null
}
