package transitions

import android.content.Intent
import app.interop.MultiAdapter

/**
 * Launches a player intent itself, with the activity options carried by [options], in place of a
 * plain startActivity.
 */
fun interface TransitionHandler {
    fun start(intent: Intent, options: MultiAdapter)
}
