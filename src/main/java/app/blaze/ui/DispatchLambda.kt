/*
 * Maps an integer kind to one small transform over an untyped argument, so one class can stand in
 * for many lambdas. Each branch casts its argument to the type it expects, and a wrong type throws
 * ClassCastException. The branches format map entries, build EntryItem lists for an entry id from
 * three sources, test cache expiry, and style or hide player control views. What comes back
 * depends on the kind: a string, a list, a boolean, Unit or a call's result.
 */
package app.blaze.ui

import app.blaze.moments.Prefs
import app.blaze.cache.CacheEntry
import app.blaze.cache.DiskCache
import app.blaze.player.InlinePlayerArgs
import blaze.videos.entrypoint.EntryItem
import com.ixsafen.blazesdk.features.stories.models.ui.StoryModel
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.features.videos.inline.BlazeVideosInlinePlayer
import com.ixsafen.blazesdk.shared.results.BlazeResult
import app.blaze.videos.VideoRepository
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import java.io.IOException
import app.blaze.databinding.PlayerControlsBinding
import app.blaze.extensions.hide
import app.blaze.logging.ReactLogger

// Shared function object: the kind selects which small transform runs.
internal class DispatchLambda(private val kind: Int) : (Any?) -> Any? {
    /**
     * The kind is fixed at construction, so a given instance always runs the same branch.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        0 -> run {
            // An entry with key "a" and value 1 becomes "a:1", and a null key or value prints as
            // "null".
            val e = it as Map.Entry<*, *>
            "${e.key}:${e.value}"
        }
        1 -> (it as StoryModel).c
        2 -> (it as StoryModel).q
        // The three entry-id branches differ only in their source, and each copies id and title
        // into EntryItem, so an empty source result gives an empty list.
        3 -> (it as String).let { entryId ->
            VideoRepository.videosForEntry(entryId)
                .map { v -> EntryItem(id = v.id, title = v.k) }
        }
        4 -> (it as String).let { entryId ->
            StoriesRepositoryImpl.n(entryId)
                .map { s -> EntryItem(id = s.id, title = s.c) }
        }
        5 -> (it as String).let { entryId ->
            Prefs.momentsForEntry(entryId)
                .map { m -> EntryItem(id = m.id, title = m.k) }
        }
        // These branches only check the argument's type and return Unit.
        6 -> run { it as BlazeResult<*>; Unit }
        7 -> run { it as BlazeResult<*>; Unit }
        8 -> run { it as BlazeResult<*>; Unit }
        9 -> run { it as BlazeResult<*>; Unit }
        10 -> run { it as BlazeResult<*>; Unit }
        11 -> run { it as BlazeResult<*>; Unit }
        12 -> run { it as BlazeResult<*>; Unit }
        13 -> run { it as BlazeResult<*>; Unit }
        14 -> run { it as BlazeResult<*>; Unit }
        15 -> run { it as BlazeStoriesWidgetGridView; Unit }
        // Closes the cached file once its entry has expired and reports whether it had.
        16 -> it.let { entry ->
            val cacheEntry = (entry as Map.Entry<*, *>).value
            (cacheEntry as CacheEntry).let { ce ->
                val expired = System.currentTimeMillis() >= ce.expiresAt
                // The test uses >=, so an entry whose expiresAt equals the current time already
                // counts as expired; a failed close is logged and the entry is still reported
                // expired.
                if (expired) { try { ce.file.close() } catch (e: IOException) { ReactLogger.logError(DiskCache.TAG, "Failed to close expired file", e) } }
                expired
            }
        }
        17 -> run { it as BlazeStoriesWidgetRowView; Unit }
        18 -> BlazeVideosInlinePlayer.h(it as InlinePlayerArgs)
        19 -> BlazeVideosInlinePlayer.a(it as BlazeResult<*>)
        20 -> (it as PlayerControlsBinding).blazeVideosPlayPause.hide()
        21 -> (it as PlayerControlsBinding).blazeVideosControllerReplayButton.hide()
        22 -> (it as PlayerControlsBinding).blazeVideoShadowOverlay.hide()
        23 -> (it as PlayerControlsBinding).blazeVideosLikeButton.hide()
        24 -> (it as PlayerControlsBinding).blazeVideosSeekingTextView.run {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // The eight values are x and y radii for the four corners in turn, so every corner
                // gets the same 32-pixel rounding.
                cornerRadii = floatArrayOf(32f, 32f, 32f, 32f, 32f, 32f, 32f, 32f)
                setColor(Color.parseColor("#66000000"))
                // A stroke width of zero draws no border.
                setStroke(0, android.graphics.Color.TRANSPARENT)
            }
        }
        25 -> (it as PlayerControlsBinding).blazeVideosSeekingTextView.hide()
        26 -> (it as PlayerControlsBinding).blazeVideosHeadingText.hide()
        // Only type-checks the binding and changes no view.
        27 -> run { it as PlayerControlsBinding; Unit }
        // Any kind above 28 or below 0 reaches the else branch that follows, which hides the
        // settings button.
        28 -> (it as PlayerControlsBinding).blazeVideosSkipPrevButton.hide()
        else -> (it as PlayerControlsBinding).blazeVideosSettingsButton.hide()
    }
}
