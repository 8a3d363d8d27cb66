/*
 * Fragment that hosts one ScreenView and turns host lifecycle and visibility changes into screen
 * events, sent through the React event dispatcher for the screen's tag. onVisibilityChanged picks
 * an event from whether the fragment is resumed and whether it appeared, then calls
 * dispatchLifecycleEvent and dispatchTransitionProgress. Both of those act only on
 * ScreenStackFragment instances. The two pending flags keep lifecycle events paired, and dispatch
 * recurses into the top screen of each non-empty nested stack. Window traits are applied when the
 * screen is attached, or deferred through hasPendingLifecycle to onResume if no activity exists
 * yet.
 */
package screens

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerHelper
import progressevents.ScreenTransitionProgressEvent
import screenevents.ScreenTransitionEvent
import screenutils.ScreenViewUtils
import kotlin.math.max
import kotlin.math.min

open class ScreenFragment : Fragment, ScreenFragmentWrapper {

    /**
     * Set only by the ScreenView constructor, because the no-argument constructor always throws
     * before it could be read.
     */
    lateinit var screen: ScreenView

    /**
     * Set when onScreenAttached runs without an activity. onResume clears it and applies the
     * window traits then.
     */
    var hasPendingLifecycle = false
    /**
     * True from a visibility change with appeared false until one with appeared true. Nested
     * fragments read their parent's value and skip their own visibility events while it is true.
     */
    var isTransitioning = false
    /**
     * Nested stacks whose top screens are sent the same lifecycle events as this fragment. They
     * are cleared in onDestroy.
     */
    val stacks = ArrayList<ScreenStack>()

    /**
     * Starts true so a fresh fragment may send DID_APPEAR. DID_APPEAR clears it and DID_DISAPPEAR
     * sets it again.
     */
    var isAppearEventPending = true
    /**
     * Starts false so WILL_APPEAR may go first. WILL_APPEAR sets it and WILL_DISAPPEAR clears it.
     */
    var isDisappearEventPending = false

    /**
     * Last clamped progress sent. It starts at -1, outside 0..1, so the first call with any value
     * in that range always dispatches.
     */
    var progress = -1f

    override fun isTransparent(): Boolean {
        return false
    }

    /**
     * Always throws, so a fragment the system tries to recreate from saved state fails at once
     * rather than running with no screen.
     */
    constructor() {
        throw IllegalStateException(
            "Screen fragments should never be restored. " +
                    "Follow instructions from https://github.com/software-mansion/react-native-screens/issues/17#issuecomment-424704067 " +
                    "to properly configure your main activity."
        )
    }

    constructor(screenView: ScreenView) {
        screen = screenView
    }

    /**
     * Applies window traits now when an activity is present; otherwise it marks the work as
     * pending for onResume.
     */
    override fun onScreenAttached() {
        val context = activity
        if (context != null) {
            ScreenTransitionUtils.applyWindowTraits(screen, context, getReactContext())
        } else {
            hasPendingLifecycle = true
        }
    }

    /**
     * Sends a transition event with code 6 for this screen on its surface. The context cast throws
     * if the screen's context is not a ReactContext.
     */
    fun dispatchInitEvent() {
        val reactContext = screen.context as ReactContext
        val surfaceId = UIManagerHelper.getSurfaceId(reactContext)
        UIManagerHelper.getEventDispatcherForReactTag(reactContext, screen.id)
            ?.dispatchEvent(
                // The last argument is the transition event type code
                ScreenTransitionEvent(
                    surfaceId,
                    screen.id,
                    6
                )
            )
    }

    fun dispatchLifecycleEvent(
        event: ScreenLifecycleEvent,
        fragmentWrapper: ScreenFragmentWrapper
    ) {
        // The cast throws for any wrapper that is not a ScreenFragment.
        val screenFragment = fragmentWrapper as ScreenFragment

        // Lifecycle events are only dispatched for stack fragments
        if (screenFragment !is ScreenStackFragment) {
            return
        }

        // The two flags pair the events. A fresh fragment can send WILL_APPEAR and
        // DID_APPEAR. WILL_DISAPPEAR needs a prior WILL_APPEAR, and
        // DID_DISAPPEAR needs a prior DID_APPEAR.
        val canDispatch =
            when (event) {
                // Do not dispatch event twice
                ScreenLifecycleEvent.WILL_DISAPPEAR -> screenFragment.isDisappearEventPending
                // Example: on a fresh fragment DID_APPEAR passes and clears isAppearEventPending.
                // A second DID_APPEAR is then dropped until a DID_DISAPPEAR passes and sets the
                // flag again.
                ScreenLifecycleEvent.DID_APPEAR -> screenFragment.isAppearEventPending
                ScreenLifecycleEvent.WILL_APPEAR -> !screenFragment.isDisappearEventPending
                ScreenLifecycleEvent.DID_DISAPPEAR -> !screenFragment.isAppearEventPending
            }

        if (!canDispatch) {
            return
        }

        val screenView = screenFragment.screen

        // Each event flips the flag its partner checks. For example, WILL_APPEAR sets
        // isDisappearEventPending, which allows WILL_DISAPPEAR, and WILL_DISAPPEAR clears it,
        // which allows WILL_APPEAR again.
        when (event) {
            ScreenLifecycleEvent.WILL_DISAPPEAR -> screenFragment.isDisappearEventPending = false
            ScreenLifecycleEvent.DID_APPEAR -> screenFragment.isAppearEventPending = false
            ScreenLifecycleEvent.WILL_APPEAR -> screenFragment.isDisappearEventPending = true
            ScreenLifecycleEvent.DID_DISAPPEAR -> screenFragment.isAppearEventPending = true
        }

        val surfaceId = UIManagerHelper.getSurfaceId(screenView)
        // Maps each lifecycle event to its numeric transition code, built with the target
        // fragment's screen id and surface.
        val eventType = when (event) {
            ScreenLifecycleEvent.WILL_APPEAR -> ScreenTransitionEvent(
                surfaceId,
                screenView.id,
                9
            )

            ScreenLifecycleEvent.DID_APPEAR -> ScreenTransitionEvent(
                surfaceId,
                screenView.id,
                11
            )

            ScreenLifecycleEvent.WILL_DISAPPEAR -> ScreenTransitionEvent(
                surfaceId,
                screenView.id,
                8
            )

            ScreenLifecycleEvent.DID_DISAPPEAR -> ScreenTransitionEvent(
                surfaceId,
                screenView.id,
                12
            )
        }

        val reactContext = screen.context as ReactContext
        // Nothing is sent if no dispatcher is found for the tag.
        UIManagerHelper
            .getEventDispatcherForReactTag(reactContext, screen.id)
            ?.dispatchEvent(eventType)

        // Also dispatch events for nested fragments
        screenFragment.stacks
            .filter { it.getScreenCount() > 0 }
            .mapNotNull { it.getTopScreen()?.fragmentWrapper }
            .forEach { childFragmentWrapper ->
                screenFragment.dispatchLifecycleEvent(event, childFragmentWrapper)
            }
    }

    /**
     * Clamps alpha to 0..1 and sends a progress event with a stage: 1 at 0, 2 at 1, and 3 in
     * between. For example, alpha 1.4 becomes 1 with stage 2, while 0.3 stays 0.3 with stage 3.
     */
    fun dispatchTransitionProgress(alpha: Float, closing: Boolean) {
        if (this !is ScreenStackFragment) {
            // Transitions only invoked on stack screens.
            return
        }

        // Repeating the last stored value sends nothing.
        if (progress == alpha) return
        progress = max(0f, min(1f, alpha))

        val stage = when (progress) {
            0f -> 1
            1f -> 2
            else -> 3
        }.toShort()

        val container = screen.container
        // goingForward is false whenever the container is not a ScreenStackView.
        val goingForward = container is ScreenStackView && container.getGoingForward()
        val reactContext = screen.context as ReactContext
        UIManagerHelper
            .getEventDispatcherForReactTag(reactContext, screen.id)
            ?.dispatchEvent(
                ScreenTransitionProgressEvent(
                    UIManagerHelper.getSurfaceId(reactContext),
                    screen.id,
                    progress,
                    closing,
                    goingForward,
                    stage
                )
            )
    }

    /**
     * Marks the fragment as transitioning unless it appeared, then picks events. When resumed, it
     * sends WILL_APPEAR with progress 0 or DID_APPEAR with progress 1. When not resumed, it sends
     * WILL_DISAPPEAR with 0 or DID_DISAPPEAR with 1, both flagged as closing.
     */
    fun onVisibilityChanged(appeared: Boolean) {
        isTransitioning = appeared.not()

        // skip when the parent is not a screen fragment or is still transitioning
        val parent = parentFragment
        // A root fragment, with no parent, always proceeds. A nested one proceeds only under a
        // ScreenFragment parent that is not transitioning.
        if (parent != null && (parent !is ScreenFragment || parent.isTransitioning)) {
            return
        }

        if (isResumed) {
            // Events for the resumed case go through UiThreadUtil.runOnUiThread, while the
            // not-resumed branch runs directly on the calling thread.
            UiThreadUtil.runOnUiThread {
                if (appeared) {
                    dispatchLifecycleEvent(ScreenLifecycleEvent.DID_APPEAR, this)
                    dispatchTransitionProgress(1f, false)
                } else {
                    dispatchLifecycleEvent(ScreenLifecycleEvent.WILL_APPEAR, this)
                    dispatchTransitionProgress(0f, false)
                }
            }
        } else {
            if (appeared) {
                dispatchLifecycleEvent(ScreenLifecycleEvent.DID_DISAPPEAR, this)
                dispatchTransitionProgress(1f, true)
            } else {
                dispatchLifecycleEvent(ScreenLifecycleEvent.WILL_DISAPPEAR, this)
                dispatchTransitionProgress(0f, true)
            }
        }
    }

    /**
     * Searches in order: the fragment's own activity, then the current activity of the screen's
     * ReactContext, then the fragments of ScreenView ancestors. Returns null if none of them
     * yields one.
     */
    fun findActivity(): Activity? {
        // Fragment taken directly
        activity?.let {
            return it
        }

        // Context taken from Screen View
        val currentContext = screen.context
        if (currentContext is ReactContext) {
            currentContext.getCurrentActivity()?.let {
                return it
            }
        }

        // The ancestor walk starts at the container, not at the screen itself.
        var screenParent: ViewParent? = screen.container
        while (screenParent != null) {
            if (screenParent is ScreenView) {
                screenParent.fragment?.activity?.let {
                    return it
                }
            }
            screenParent = screenParent.parent
        }

        return null
    }

    /**
     * Uses the same search order as findActivity but returns the first ReactContext found on the
     * fragment, the screen, or a ScreenView ancestor.
     */
    fun getReactContext(): ReactContext? {
        // Fragment taken directly.
        val fragmentContext = context
        fragmentContext?.let {
            if (it is ReactContext) {
                return it
            }
        }

        // Screen View context.
        val viewContext = screen.context
        if (viewContext is ReactContext) {
            return viewContext
        }

        // Screen Parent contexts
        var screenParent: ViewParent? = screen.container
        while (screenParent != null) {
            if (screenParent is ScreenView) {
                val containerViewContext = screenParent.context
                if (containerViewContext is ReactContext) {
                    return containerViewContext
                }
            }
            screenParent = screenParent.parent
        }

        return null
    }

    /**
     * Gives the screen full-size layout params and wraps it in a new ScreenContentWrapper. It
     * returns null when the fragment has no context, which leaves the fragment without a view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        screen.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        context?.let {
            val wrapper = ScreenContentWrapper(it)
            ScreenViewUtils.parentReactRootView(screen)
            wrapper.addView(screen)
            return wrapper
        }

        return null
    }

    /**
     * Dispatches the unmount event unless the container still holds this screen's fragment wrapper.
     */
    final override fun onDestroy() {
        super.onDestroy()

        val container = screen.container
        // For example, a null container, or one that no longer holds screen.fragmentWrapper, sends
        // code 10. A container still holding it sends nothing.
        val shouldDispatchUnmount =
            container == null || !container.hasScreen(screen.fragmentWrapper)

        if (shouldDispatchUnmount) {
            val context = screen.context
            // Nothing is sent when the screen's context is not a ReactContext.
            if (context is ReactContext) {
                val surfaceId = UIManagerHelper.getSurfaceId(context)
                UIManagerHelper
                    .getEventDispatcherForReactTag(context, screen.id)
                    ?.dispatchEvent(
                        ScreenTransitionEvent(
                            surfaceId,
                            screen.id,
                            10
                        )
                    )
            }
        }

        // Drops the nested stacks so this fragment no longer forwards lifecycle events to them.
        stacks.clear()
    }

    /**
     * Finishes window-trait work deferred by onScreenAttached. The flag is cleared first, so the
     * work runs once for each deferral.
     */
    final override fun onResume() {
        super.onResume()
        if (hasPendingLifecycle) {
            hasPendingLifecycle = false
            // Uses the wider activity search here, and the result may still be null.
            val context = findActivity()
            ScreenTransitionUtils.applyWindowTraits(screen, context, getReactContext())
        }
    }
}
