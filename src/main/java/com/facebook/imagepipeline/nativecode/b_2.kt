package com.facebook.imagepipeline.nativecode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.stories.model.Playable
import app.stories.model.StoryContent
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams

/**
 * The app's custom action buttons of a story page (filed under a misplaced name): g builds the
 * button for one configured action, h shows the header's custom buttons for a page.
 */
object b_2 {
    /** A button for the action named [id] among [customStyles], or null when none is configured. */
    @JvmStatic
    fun g(
        context: Context,
        id: String,
        customStyles: List<BlazePlayerCustomActionButtonParams>,
        onClick: (BlazePlayerCustomActionButtonParams) -> Unit,
    ): View? {
        val params = customStyles.firstOrNull { it.name == id } ?: return null
        return ImageButton(context).apply {
            this.id = View.generateViewId()
            tag = params
            contentDescription = params.name
            setOnClickListener { onClick(params) }
        }
    }

    /** Custom buttons of [header] show on story pages only; ad pages hide them. */
    @JvmStatic
    fun h(header: ViewGroup, customStyles: List<BlazePlayerCustomActionButtonParams>, playable: Playable) {
        val isAd = playable.content is StoryContent.AdLoaded || playable.content is StoryContent.AdCompleted
        for (i in 0 until header.childCount) {
            val child = header.getChildAt(i)
            val params = child.tag as? BlazePlayerCustomActionButtonParams ?: continue
            child.visibility = if (!isAd && params in customStyles) View.VISIBLE else View.GONE
        }
    }
}
