// Stands in for the Compose runtime (renamed): a composer keeping remembered slots and a tree of emitted
// nodes, derived and mutable state, and the path builder of vector images. Composition runs directly.
package app.runtime

import app.node.UiNode
import app.platform.CompositionLocal

interface Composer

object Composers {
    /** What rememberedValue gives for a slot never written. */
    @JvmField
    val EMPTY = Any()
}

class ComposerImpl(
    private val locals: Map<CompositionLocal, Any?> = emptyMap(),
    @JvmField val compositeKeyHash: Int = 0
) : Composer {
    private val slots = ArrayList<Any?>()
    private var cursor = 0
    private val stack = ArrayList<UiNode>()

    /** The nodes emitted at the top level. */
    val root = UiNode()

    /** True until the first composition has finished. */
    var inserting = true
        private set

    /** Set when the caller lets an unchanged group be skipped. */
    var skipping = false

    /** Starts a new pass over the same slots, as a recomposition does. */
    fun recompose() {
        cursor = 0
        inserting = false
        root.children.clear()
    }

    fun isSkipping(): Boolean = skipping

    fun skipToGroupEnd() {
    }

    fun startReplaceGroup(key: Int) {
    }

    /** Closes a group; for a node group, the node it opened. */
    fun end(isNode: Boolean) {
        if (isNode) stack.removeAt(stack.size - 1)
    }

    fun rememberedValue(): Any? = if (cursor < slots.size) slots[cursor++] else Composers.EMPTY.also { slots.add(it); cursor++ }

    fun updateRememberedValue(value: Any?) {
        slots[cursor - 1] = value
    }

    /** Whether [value] differs from what this slot held last time; the slot keeps [value]. */
    fun changed(value: Any?): Boolean {
        val old = rememberedValue()
        if (old == value) return false
        updateRememberedValue(value)
        return true
    }

    fun changedInstance(value: Any?): Boolean {
        val old = rememberedValue()
        if (old === value) return false
        updateRememberedValue(value)
        return true
    }

    fun currentLocals(): Map<CompositionLocal, Any?> = locals

    fun consume(local: CompositionLocal): Any? = locals[local]

    fun startReusableNode() {
    }

    fun createNode(factory: () -> UiNode) = push(factory())

    fun useNode() = push(UiNode())

    /** The node being composed into. */
    val currentNode: UiNode get() = stack.lastOrNull() ?: root

    /** Adds a finished leaf under the current node. */
    fun emit(node: UiNode) {
        currentNode.children.add(node)
    }

    private fun push(node: UiNode) {
        currentNode.children.add(node)
        stack.add(node)
    }
}

/** A value read from state. */
interface ValueState {
    val value: Any?
}

class MutableValue<T>(var value: T)

object ComposeOps {
    /** State whose value is recalculated from [calculation] on each read. */
    @JvmStatic
    fun derivedStateOf(calculation: () -> Any?): ValueState = object : ValueState {
        override val value: Any? get() = calculation()
    }

    /** Applies [value] to the node being composed. */
    @JvmStatic
    fun <T> update(composer: ComposerImpl, value: T, setter: (UiNode, T) -> Unit) {
        setter(composer.currentNode, value)
    }
}

/** Builds the nodes of a vector path. */
class NodeBuffer(capacity: Int) {
    val nodes = ArrayList<app.vector.PathElement>(capacity)

    fun lineTo(x: Float, y: Float) {
        nodes.add(app.vector.LineTo(x, y))
    }
}
