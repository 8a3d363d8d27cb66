package com.facebook.imagepipeline.nativecode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.stories.model.Playable
import app.stories.model.StoryContent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnMomentStartParams
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnStoryStartParams
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnVideoStartParams

// The React Native bridge's mapping of SDK delegate values into the maps its JS events carry.

/** The player type as JS knows it: the enum's name. */
fun BlazePlayerType.x(): String = name

/** A player event: its type and its params as the bridge's JSON, beside the player and source. */
fun BlazePlayerType.k(sourceId: String?, event: BlazePlayerEvent): WritableMap {
    val (eventType, params) = when (event) {
        is BlazePlayerEvent.OnStoryStart -> "onStoryStart" to BlazePlayerEventRTNOnStoryStartParams(event.params.storyId)
        is BlazePlayerEvent.OnMomentStart -> "onMomentStart" to BlazePlayerEventRTNOnMomentStartParams(event.params.momentId)
        is BlazePlayerEvent.OnVideoStart -> "onVideoStart" to BlazePlayerEventRTNOnVideoStartParams(event.params.videoId)
    }
    return Arguments.createMap().apply {
        putString("playerType", x())
        putString("sourceId", sourceId)
        putString("eventType", eventType)
        putString("params", params.toJsonString())
    }
}

/** A call to action: what it opens and its parameter, beside the player and source. */
fun BlazePlayerType.l(sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): WritableMap =
    Arguments.createMap().apply {
        putString("playerType", x())
        putString("sourceId", sourceId)
        putString("actionType", actionType.name)
        putString("actionParam", actionParam)
    }

/**
 * The same helpers called in static form; g and h build and show the custom action buttons of a
 * story page.
 */
object b_2 {
    @JvmStatic
    fun x(playerType: BlazePlayerType): String = playerType.x()

    @JvmStatic
    fun k(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent): WritableMap = playerType.k(sourceId, event)

    @JvmStatic
    fun l(playerType: BlazePlayerType, sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): WritableMap =
        playerType.l(sourceId, actionType, actionParam)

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
    fun h(header: ViewGroup, customStyles: List<BlazePlayerCustomActionButtonParams>, playable: Playable) =
        showCustomButtons(header, customStyles, playable.content is StoryContent.AdLoaded || playable.content is StoryContent.AdCompleted)

    /** The same on a moments page. */
    @JvmStatic
    fun h(header: ViewGroup, customStyles: List<BlazePlayerCustomActionButtonParams>, playable: playables.Playable) =
        showCustomButtons(header, customStyles, playable.content is playables.PlayableContent.Ad)

    private fun showCustomButtons(header: ViewGroup, customStyles: List<BlazePlayerCustomActionButtonParams>, isAd: Boolean) {
        for (i in 0 until header.childCount) {
            val child = header.getChildAt(i)
            val params = child.tag as? BlazePlayerCustomActionButtonParams ?: continue
            child.visibility = if (!isAd && params in customStyles) View.VISIBLE else View.GONE
        }
    }
}
