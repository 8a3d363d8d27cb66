/*
 * Each of the three setters changes one margin through a single helper, which edits the view's
 * margin params in place and then sets them back.
 */
package margins

import android.view.View
import android.view.ViewGroup

/** Sets one margin of [view] in px. */
fun updateBottomMargin(px: Int, view: View) = update(view) { it.bottomMargin = px }

fun updateStartMargin(px: Int, view: View) = update(view) { it.marginStart = px }

fun updateEndMargin(px: Int, view: View) = update(view) { it.marginEnd = px }

private fun update(view: View, change: (ViewGroup.MarginLayoutParams) -> Unit) {
    // Views without margin params are left unchanged.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    change(params)
    view.layoutParams = params
}
