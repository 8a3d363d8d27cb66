/*
 * Implements one View.OnClickListener whose behaviour is chosen by an integer kind, with target
 * and arg cast at click time to the types that kind expects. A mismatched pairing therefore fails
 * with ClassCastException only when the view is clicked. Several kinds forward the click to a
 * static helper on the owning view or builder along with the clicked view. Others invoke a
 * callback, open a share chooser, show a dialog, or log an analytics event and start playback.
 */
package app.ui.clicks

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.blaze.dispatch.PlayerAnalyticsHelper
import app.blaze.dispatch.PlayerViewModel
import app.blaze.moments.MomentsFragment
import app.blaze.moments.MomentsPlayerViewHolder
import app.content.Playable
import playables.PlayableContent
import app.player.PlayerController
import app.player2.VideoPlayerViewHolder
import app.player3.VideoPlayerViewModel
import app.player3.VideoAnalyticsTracker.createVideosPlayerProps
import app.player3.VideoAnalyticsTracker.postVideoEvent
import app.room.DialogClickListener
import app.room.ShareHandler
import app.room.ShareTextStore
import app.ui.animateAndVibrate
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.videos.players.ui.a_2
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.IPlayerCustomActionButton
import com.brightcove.player.interactivity.models.OnClick
import com.brightcove.player.interactivity.view.AnnotationImageView
import com.brightcove.player.interactivity.view.AnnotationTextView
import com.brightcove.player.interactivity.view.AnnotationTransparentView
import com.google.android.material.snackbar.Snackbar
import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import io.branch.referral.validators.IntegrationValidatorDialogRowItem

// Shared click listener; kind selects the action, target and arg are its inputs.
class ClickListener(
    val kind: Int,
    val target: Any,
    val arg: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
                    0 -> AnnotationImageView.a(target as OnClick, arg as AnnotationImageView, view)
                    1 -> AnnotationTextView.a(target as OnClick, arg as AnnotationTextView, view)
                    2 -> AnnotationTransparentView.a(target as OnClick, arg as AnnotationTransparentView, view)
                    // The callback receives the button's customParams. The Map parameter is
                    // nullable, so the callback must accept null.
                    3 -> (target as Function1<Map<String, Any?>?, Unit>).invoke(
                            (arg as IPlayerCustomActionButton).customParams,
                        )
                    // The shared text is read from the single ShareTextStore buffer at click time,
                    // so it reflects whatever that buffer holds at that moment. A null chooser
                    // title leaves the system default.
                    4 -> {
            // type check of the share handler only
            target as ShareHandler
            val context: Context = arg as Context
            val intent: Intent = Intent()
            intent.setAction("android.intent.action.SEND")
            intent.putExtra("android.intent.extra.TEXT", (ShareTextStore.instance.buffer as StringBuilder).toString())
            intent.setType("text/plain")
            context.startActivity(Intent.createChooser(intent, null as CharSequence?))
                    }
                    5 -> {
            val item = target as IntegrationValidatorDialogRowItem
            val context: Context = arg as Context
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            // The message is item.d followed by a newline. Item.e serves as both the link target
            // and its visible text.
            builder.setMessage(item.d + "\n")
            val tvWebsite = TextView(context)
            // Without LinkMovementMethod the anchor built from the HTML would render but not
            // respond to taps.
            tvWebsite.setMovementMethod(LinkMovementMethod.getInstance())
            tvWebsite.setGravity(1)
            tvWebsite.setText(Html.fromHtml("<a href=\"" + item.e + "\">" + item.e + "</a>"))
            builder.setView(tvWebsite as View)
            // The dialog is not cancelable, so only the OK button closes it.
            builder.setCancelable(false)
            builder.setPositiveButton("OK", DialogClickListener(0))
            val dialog = builder.create()
            dialog.show()
                    }
                    6 -> {
            val holder = target as VideoPlayerViewHolder
            val playable = arg as Playable
            view.animateAndVibrate(startScale = 1.03f, endScale = 1.08f)
            val pc: PlayerController = holder.listener as a_2
            // The inner try keeps an analytics failure from blocking playback, so play is still
            // called. The outer try covers the view-model cast and play itself. Both catches
            // report to the global throwable catcher rather than letting the click crash.
            try {
                val vm = pc.viewModel as VideoPlayerViewModel
                try {
                    val currentPlayable = vm.currentPlayable()
                    val content = currentPlayable?.content
                    // An event is posted only when the current playable exists and holds video
                    // content. Null or any other content skips analytics but still plays.
                    if (content is PlayableContent.Video) {
                        val videoContentProperties = createVideosPlayerProps(vm, content)
                        postVideoEvent(vm, EventActionName.CTA_CLICK, videoContentProperties)
                    }
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
                pc.play(playable, BlazePlayerType.VIDEOS)
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            }
                    }
                    7 -> Snackbar.a(target as Snackbar, arg as View.OnClickListener, view)
                    8 -> ImageNudgeBuilder.f(target as ImageNudgeBuilder, arg as FrameLayout, view)
                    9 -> VideoNudgeBuilder.i(target as VideoNudgeBuilder, arg as FrameLayout, view)
                    else -> {
            // This branch runs for every kind outside 0 to 9. It mirrors kind 6 with moments
            // types, but tracks the event without checking the content type.
            val holder = target as MomentsPlayerViewHolder
            val playable = arg as Playable
            view.animateAndVibrate(startScale = 1.03f, endScale = 1.08f)
            val pc: PlayerController = holder.listener as MomentsFragment
            try {
                val vm = pc.viewModel as PlayerViewModel
                try {
                    PlayerAnalyticsHelper.trackPlayerEvent(vm)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
                // The click's own playable is passed here, not the view model's current one, so
                // the tapped item is what starts.
                pc.play(playable, BlazePlayerType.MOMENTS)
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            }
                    }
        }
    }
}
