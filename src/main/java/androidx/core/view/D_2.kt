package androidx.core.view

import android.view.View

/** Work posted on a view, told apart by [kind]; 3 hides the system bars around the landscape player. */
class D_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val view = target as View
                // The same immersive flags the player's detach clears again.
                view.systemUiVisibility = view.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }
}
