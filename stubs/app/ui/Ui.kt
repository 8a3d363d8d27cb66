// Stands in for Compose UI's Modifier, Alignment and modifier materializing (renamed).
package app.ui

import app.runtime.ComposerImpl

typealias Modifier = androidx.compose.ui.Modifier

object ModifierRoot {
    @JvmField
    val EMPTY: Modifier = androidx.compose.ui.Modifier
}

enum class Alignments {
    BOX_CONTENT,
    COLUMN_HORIZONTAL
}

object Modifiers {
    /** The modifier as applied to a node; composed modifiers have nothing to expand here. */
    @JvmStatic
    fun materialize(composer: ComposerImpl, modifier: Modifier): Modifier = modifier
}

/** One modifier of a chain, by the name of what it does and its value. */
data class ModifierElement(val name: String, val value: Any?) : androidx.compose.ui.Modifier.Element

fun Modifier.with(name: String, value: Any?): Modifier = this then ModifierElement(name, value)

/** The modifier under the name the compiled animation calls pass it by. */
typealias WidgetParams = androidx.compose.ui.Modifier
