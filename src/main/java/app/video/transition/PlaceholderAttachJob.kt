/*
 * Builds a placeholder view for a given viewing record and puts it into the container's middleman
 * view in place of any earlier tagged placeholder, then reports success through the optional
 * callback; because it works on views directly, PreloadFallbackJob runs it on Dispatchers.Main.
 */
package app.video.transition

import android.view.View
import app.viewing.ViewingRecord
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * Creates the placeholder view, attaches it to the parent container, and invokes the callback.
 */
internal class PlaceholderAttachJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val viewingRecord: ViewingRecord,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
) {
    fun run() {
        // The player args must be configured first because createPlaceholderView reads
        // container.playerArgs.
        container.configurePlayerArgsFromViewingRecord(viewingRecord, true)
        val newPlaceholder = container.createPlaceholderView(viewingRecord, container.playerArgs)

        newPlaceholder.tag = container.placeholderTag

        container.clearAllPlayerAsyncTasks()

        val parent = container.getOrCreateMiddlemanView()
        val prevTransitionManager = container.transitionManager
        // findViewWithTag returns the first match, so one earlier tagged view is removed; if the
        // middleman view is null, nothing is removed or added, yet the callback still reports
        // success.
        val viewWithTag = parent?.findViewWithTag<View>(container.placeholderTag)
        if (viewWithTag != null) {
            parent?.removeView(viewWithTag)
        }

        newPlaceholder.alpha = 1f
        newPlaceholder.visibility = View.VISIBLE
        parent?.addView(newPlaceholder)
        callback?.invoke(BlazeResult.Success(Unit))
    }
}
