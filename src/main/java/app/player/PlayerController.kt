package app.player

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.content.Playable
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK

/** A player screen its pages report to: its view model, the page to show, and the CTA a page opens. */
interface PlayerController {
    val viewModel: Any

    /** Told true once a pending result (a permission or sign-in asked by a page) comes back; none by default. */
    val resultCallback: ((Boolean) -> Unit)? get() = null

    fun bindPlayable(playable: Playable)

    fun play(playable: Playable, playerType: BlazePlayerType)
}

/** Opens [playable]'s CTA from a player of [playerType]: the host's delegate may take it, else its link opens. */
fun Context.openCta(playable: Playable, playerType: BlazePlayerType) {
    val url = playable.cta?.url ?: return
    val type = if (url.startsWith("http://") || url.startsWith("https://")) BlazeCTAActionType.WEB else BlazeCTAActionType.DEEPLINK
    if (BlazeSDK.playerEntryPointDelegate?.onTriggerCTA(playerType, playable.id, type, url) == true) return
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        BlazeSDK.globalThrowableCatcher(e, url)
    }
}
