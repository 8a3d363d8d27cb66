/*
 * Routes a view click to one of sixteen numbered behaviours or a default, chosen by the type fixed
 * at construction, and casts the shared target to whatever that branch expects. Types 0 and 1
 * drive a multi-step link-testing dialog. Type 0 creates and shows the dialog held by the
 * MultiAdapter singleton. Type 1 then advances it by its step field, from an input prompt, to six
 * bound test cards, to dismissal. Types 3 and 5 apply track settings through the fragment's host,
 * 4 and 6 branch on list position or view id, and most others forward to another handler. A target
 * of the wrong class for its type fails with ClassCastException.
 */
package app.room

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.mediarouter.app.d_2
import app.blaze.dispatch.PlayerViewModel
import app.blaze.moments.MomentsFragment
import app.blaze.moments.MomentsPlayerViewHolder
import app.controls.DebugFragment
import app.controls.DebugHolder
import app.controls.DebugViewHolder
import app.controls.TransitionHolder
import app.engine.SessionHost
import app.interop.MultiAdapter
import app.playback.CommandAwarePlayer
import app.react.ReactViewHolder
import app.tracks.SettingsEditor
import app.tracks.TrackSettings
import app.types.HeaderTypes
import app.ui.animateAndVibrate
import com.ixsafen.blazesdk.first_time_slide.ui.FirstTimeSlideCustomView
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.brightcove.ssai.ui.AdOverlayHandler
import com.facebook.react.views.view.ReactViewManager
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Objects
import screens.ScreenButtonHolder
import screens.ScreenFooterHelper
import screens.ScreenStackFragment
import screens.ScreenTransitionHelper
import screens.ScreenView

// Click listener that dispatches on [type] to one of several handlers for [target].
internal class ClickHandler(
    private val target: Any,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Type 0 expects a Context. Each click installs a new TouchState as the delegate,
                // while the MultiAdapter instance itself is created once and reused.
                val activity = target as Context
                if (MultiAdapter.instance == null) {
                    MultiAdapter.instance = MultiAdapter()
                }
                MultiAdapter.instance!!.delegate = TouchState(activity)
                // Attributes are copied from the dialog's own window so that only width and height
                // change. requireNonNull throws NullPointerException if the TouchState has no
                // window.
                val layoutParams = WindowManager.LayoutParams()
                val window = (MultiAdapter.instance!!.delegate as TouchState).window
                Objects.requireNonNull(window)
                layoutParams.copyFrom(window!!.attributes)
                // -1 is MATCH_PARENT, and the height is a fixed 2000 pixels. These params are
                // written back to the window only after show().
                layoutParams.width = -1
                layoutParams.height = 2000
                (MultiAdapter.instance!!.delegate as TouchState).show()
                (MultiAdapter.instance!!.delegate as TouchState).window!!.attributes = layoutParams
            }
            1 -> {
                // Type 1 acts on step. Step 1 shows the prompt for the link type, step 2 stores
                // the routing pair and binds the test cards, and step 3 dismisses. Any other step
                // does nothing.
                val dialog = target as TouchState
                val tvTitle = dialog.titleView
                val tvMessage = dialog.subtitleView
                val etKey = dialog.actionView
                val etValue = dialog.inputView
                val step = dialog.step
                if (step != 1) {
                    if (step != 2) {
                        if (step == 3) {
                            dialog.dismiss()
                        }
                    } else {
                        // At step 2, resolved type 0 stores the input under the literal key
                        // $canonical_url and type 1 under $deeplink_path; the \$ escape stops
                        // Kotlin from treating them as templates. Other types leave routingKey as
                        // it was.
                        val typeInt = HeaderTypes.resolve(dialog.linkType)
                        if (typeInt != 0) {
                            if (typeInt == 1) {
                                dialog.routingKey = "\$deeplink_path"
                                dialog.routingValue = etValue.getText().toString()
                            }
                        } else {
                            dialog.routingKey = "\$canonical_url"
                            dialog.routingValue = etValue.getText().toString()
                        }
                        // Moving to step 3 makes the next click dismiss. The inputs and message
                        // are hidden, leaving only the done button as the action.
                        dialog.step = dialog.step + 1
                        etValue.visibility = View.GONE
                        etKey.visibility = View.GONE
                        tvMessage.visibility = View.GONE
                        tvTitle.text = "Done"
                        dialog.doneButton.visibility = View.VISIBLE
                        val tvCustomKey = dialog.findViewById<EditText>(R.id.tvCustomKey)
                        val tvCustomValue = dialog.findViewById<EditText>(R.id.tvCustomValue)
                        // When no key was stored above, for example type 2 with an empty
                        // routingKey, the key and value come from the custom EditTexts. The !!
                        // throws if findViewById finds neither view.
                        if (dialog.routingKey.isEmpty()) {
                            dialog.routingKey = tvCustomKey!!.getText().toString()
                            dialog.routingValue = tvCustomValue!!.getText().toString()
                        }
                        // Each card gets the same routing pair plus three label strings, an
                        // identifier string, a boolean and a position from 0 to 5. The URI and
                        // web-only cards each append one extra key and value.
                        dialog.regularLinkCard.bind(
                            "Link using App Link",
                            "Verifies that Universal Links / App Links are working correctly for your Branch domain",
                            "Ensure you’ve entered the correct SHA 256s on the dashboard and added your Branch domains to the Android Manifest",
                            dialog.routingKey,
                            dialog.routingValue,
                            "regularBranchLink",
                            true,
                            0,
                        )
                        // Appends $uri_redirect_mode with the value "2" after the routing pair.
                        dialog.uriLinkCard.bind(
                            "Link using URI scheme",
                            "Verifies that URI schemes work correctly for your Branch domain",
                            "Ensure that you’ve added a unique Branch URI scheme to the dashboard and Android Manifest",
                            dialog.routingKey,
                            dialog.routingValue,
                            "uriFallbackBranchLink",
                            true,
                            1,
                            "\$uri_redirect_mode",
                            "2",
                        )
                        // Appends $web_only with the value "true" after the routing pair.
                        dialog.webOnlyCard.bind(
                            "Web-only link",
                            "Verifies that web-only links are handled correctly to take you to the mobile web",
                            "Ensure that your code checks for \$web-only in the link data, and if it is true routes the user to the mobile web",
                            dialog.routingKey,
                            dialog.routingValue,
                            "webOnlyBranchLink",
                            true,
                            2,
                            "\$web_only",
                            "true",
                        )
                        // Passes an empty string instead of routingValue, so this card carries
                        // only the key.
                        dialog.missingDataCard.bind(
                            "Link with missing data",
                            "Verifies that your app gracefully handles Branch links missing deep link data",
                            "Ensure that your code gracefully handles missing or invalid deep link data like taking them to the home screen",
                            dialog.routingKey,
                            "",
                            "missingDataBranchLink",
                            true,
                            3,
                        )
                        // This card and the next pass false where the four cards above pass true.
                        dialog.warmStartCard.bind(
                            "Warm start use case",
                            "Click the button to simulate a deep link click for the warm start use case",
                            "Ensure that you are initializing Branch inside of onStart() and that the code is called anytime the app enters the foreground",
                            dialog.routingKey,
                            dialog.routingValue,
                            "warmStartUseCase",
                            false,
                            4,
                        )
                        dialog.foregroundCard.bind(
                            "Foreground click use case",
                            "Click the button to simulate a deep link click for the foreground use case",
                            "Ensure that you are calling reInit() inside of onNewIntent() after checking if branch_force_new_session is true",
                            dialog.routingKey,
                            dialog.routingValue,
                            "foregroundClickUseCase",
                            false,
                            5,
                        )
                    }
                } else {
                    // At step 1, the dialog moves to step 2, hides the generate button and reveals
                    // the input matching the resolved type. Types 0 and 1 show the value field
                    // with their prompts, type 2 shows the key field, and other types reveal
                    // nothing.
                    dialog.step = step + 1
                    tvTitle.text = "  Generate Links for Testing  "
                    dialog.generateButton.visibility = View.GONE
                    val typeInt = HeaderTypes.resolve(dialog.linkType)
                    if (typeInt != 0) {
                        if (typeInt != 1) {
                            if (typeInt == 2) {
                                etKey.visibility = View.VISIBLE
                                tvMessage.text = "Please enter your custom key and value for routing"
                            }
                        } else {
                            etValue.visibility = View.VISIBLE
                            tvMessage.text = "Please paste in a value for the \$deeplink_path"
                        }
                    } else {
                        etValue.visibility = View.VISIBLE
                        tvMessage.text = "Please paste in a web link for the \$canonical_url"
                    }
                }
            }
            // Types 2, 12 and 13 cast to a nullable type, so a null target reaches the static
            // handler instead of failing the cast.
            2 -> DebugFragment.handleTap(target as DebugFragment?)
            3 -> {
                // Type 3 acts only when the host exists and supportsApi(29) is true. The host must
                // also be a CommandAwarePlayer and a SessionHost, or the casts throw.
                val fragment = (target as DebugHolder).fragment
                val host = fragment.host
                if (host != null && (host as CommandAwarePlayer).supportsApi(29)) {
                    val session = (fragment.host as SessionHost).session()
                    val sessionHost = fragment.host
                    // Builds settings from the current session with mode 1 and flags 1 and applies
                    // them. It then writes the managed-profile string into form.values[1] before
                    // dismissing.
                    val editor = SettingsEditor(session)
                    editor.setMode(1)
                    editor.setFlags(1)
                    (sessionHost as SessionHost).apply(TrackSettings(editor))
                    val form = fragment.form
                    val string = fragment.resources.getString(R.string.sdk18_debug_make_managed_profile)
                    form.values[1] = string
                    fragment.dialog.dismiss()
                }
            }
            4 -> {
                // Type 4 picks by adapter position: 0 selects firstItem and 1 selects secondItem,
                // both with anchorView. Any other position, including -1 for no position, only
                // dismisses the dialog.
                val recyclerView = (target as DebugViewHolder).fragment
                val viewHolder = target.adapterPosition
                val adapter = recyclerView.anchorView
                if (viewHolder == 0) {
                    val intent = recyclerView.firstItem
                    recyclerView.select(intent, adapter)
                } else if (viewHolder == 1) {
                    val intent = recyclerView.secondItem
                    recyclerView.select(intent, adapter)
                } else {
                    recyclerView.dialog.dismiss()
                }
            }
            5 -> {
                val fragment = (target as DebugHolder).fragment
                val host = fragment.host
                if (host != null && (host as CommandAwarePlayer).supportsApi(29)) {
                    val session = (fragment.host as SessionHost).session()
                    val sessionHost = fragment.host
                    val editor = SettingsEditor(session)
                    // This uses the same guard as type 3 but sets mode 3 and priority -3, and it
                    // dismisses without updating the form.
                    editor.setMode(3)
                    editor.priority = -3
                    (sessionHost as SessionHost).apply(TrackSettings(editor))
                    fragment.dialog.dismiss()
                }
            }
            6 -> {
                val transitionHolder = target as TransitionHolder
                // reset() runs on every click. The expand or collapse animator starts only for the
                // two matching view ids, so any other view is just reset.
                transitionHolder.reset()
                if (view.id == 2131362317) {
                    transitionHolder.expandAnimator.start()
                } else if (view.id == 2131362316) {
                    transitionHolder.collapseAnimator.start()
                }
            }
            7 -> (target as d_2).dismiss()
            8 -> AdOverlayHandler.b(target as AdOverlayHandler, view)
            9 -> MaterialDatePicker.i(target as MaterialDatePicker, view)
            10 -> {
                val firstTimeSlideCustomView = target as FirstTimeSlideCustomView
                // Plays the scale animation with 1.03 and 1.08 before calling b, which is skipped
                // when null.
                firstTimeSlideCustomView.animateAndVibrate(firstScale = 1.03f, secondScale = 1.08f)
                firstTimeSlideCustomView.b?.invoke()
            }
            11 -> {
                val screenButtonHolder = target as ScreenButtonHolder
                // The holder's own listener, if any, gets the click first. clickNotifier is
                // notified afterwards even when there is no listener.
                val onClickListener = screenButtonHolder.onClickListener
                onClickListener?.onClick(view)
                screenButtonHolder.clickNotifier.notifyClicked()
            }
            12 -> ScreenFooterHelper.handleTap(target as ScreenFooterHelper?)
            13 -> ScreenTransitionHelper.handleTap(target as ScreenTransitionHelper?)
            14 -> {
                val screenView = target as ScreenView
                // A touch closes the sheet only when sheetClosesOnTouchOutside is set. The
                // fragment must be a ScreenStackFragment or the cast throws.
                val sheetClosesOnTouchOutside = screenView.sheetClosesOnTouchOutside
                if (sheetClosesOnTouchOutside) {
                    val screenFragment = screenView.fragment as ScreenStackFragment
                    screenFragment.q()
                }
            }
            15 -> ReactViewManager.a(target as ReactViewHolder, view)
            else -> {
                // Every type outside 0 to 15 lands here, so the target must be a
                // MomentsPlayerViewHolder whose listener is a MomentsFragment. These casts sit
                // outside the try and can still throw.
                var momentsPlayerView = target as MomentsPlayerViewHolder
                view.animateAndVibrate()
                var momentsFragment = momentsPlayerView.listener as MomentsFragment

                // A failure while casting or refreshing the view model goes to the global catcher
                // instead of escaping onClick.
                try {
                    val getViewModel = momentsFragment.viewModel as PlayerViewModel
                    getViewModel.refresh()
                } catch (t: Throwable) {
                    BlazeSDK.globalThrowableCatcher(t, null)
                }
            }
        }
    }
}
