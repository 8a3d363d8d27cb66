/*
 * Shows the no-internet prompt on the given context whenever it is called with false; true does
 * nothing. Every kind takes the same action, so kind only chooses between identical branches.
 */
package app.stories.player

import android.content.Context
import app.ui.promptNoInternetConnection

class NetworkPromptHandler(
    private val kind: Int,
    private val context: Context,
) : Function1<Boolean, Unit> {

    override fun invoke(isConnected: Boolean) {
        when (kind) {
            0 -> {
                if (!isConnected) context.promptNoInternetConnection()
            }

            1 -> {
                if (!isConnected) context.promptNoInternetConnection()
            }

            else -> {
                if (!isConnected) context.promptNoInternetConnection()
            }
        }
    }
}
