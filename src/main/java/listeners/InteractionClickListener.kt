package listeners

import android.view.View

/** Click listener of an overlay that blocks the user: it takes the click so nothing below gets it. */
class InteractionClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
