/*
 * Each time the fragment reaches STARTED, invokes a new VisibilityCoroutine built from the
 * fragment and stored flag, passing the repeat block's scope and null.
 */
package app.blaze.moments

import androidx.lifecycle.Lifecycle

class StartedFlagLauncher(
    private val fragment: MomentsFragment,
    private val flag: Boolean
) {

    suspend fun launch() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { VisibilityCoroutine(fragment, flag, null).invoke(this, null) }
        )
    }
}
