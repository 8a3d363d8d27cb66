/*
 * Runs one of eighteen deferred operations chosen by an integer, with every operand kept in an
 * untyped slot. The constructors perform no checks, so a wrong pairing of type and arguments
 * surfaces only when run casts a slot. Most branches forward the slots to a helper call. Types 1,
 * 2, 14 and 16 do their work inline: updating a progress label, showing a dev dialog surface,
 * notifying a listener, or cancelling and then scheduling with a list of schedulers.
 */
package app.tasks2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.work.impl.WorkDatabase
import app.chromecast.CastEvent
import app.dev.ErrorInfo
import app.loading.ProgressHolder
import app.media.MediaEventListener
import app.media.MediaLoadInfo
import app.media.MediaPeriodKey
import app.playback.PlaybackFlags
import app.request.RequestConfig
import app.support.DevDialogSurface
import app.support.TouchState
import app.work.Scheduler
import app.work.Schedulers
import com.facebook.react.bridge.Callback
import com.facebook.react.devsupport.B_2
import com.facebook.react.devsupport.H_2
import com.facebook.react.devsupport.X_2
import com.facebook.react.modules.camera.ImageStoreManager
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.gms.cast.framework.Session
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.initialisation.InitialisationHandler
import com.moengage.core.internal.integrations.MoEIntegrationHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.model.SdkState
import com.moengage.firebase.internal.FcmController
import com.moengage.inapp.internal.InAppBuilderKt
import com.moengage.inapp.internal.ViewHandler
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData
import com.moengage.inapp.listeners.SelfHandledAvailableListener
import com.moengage.pushbase.internal.PushHelper
import com.moengage.richnotification.internal.builder.CarouselBuilder
import com.moengage.richnotification.internal.repository.ImageManager
import com.lorririo.modules.chromecast.Chromecast
import java.util.Locale
import org.json.JSONObject

// The type selects one deferred call; the four arguments are cast as that call needs them.
class DispatchRunnable : Runnable {
    /**
     * Values 0 to 16 have their own case, and every other value, negatives included, reaches
     * DefaultScheduler.b.
     */
    @JvmField val type: Int
    /**
     * Slot meaning changes with type, and several branches pass thirdArg ahead of secondArg, so
     * check the branch before filling a slot.
     */
    @JvmField val firstArg: Any?
    @JvmField val secondArg: Any?
    @JvmField val thirdArg: Any?
    @JvmField val fourthArg: Any?

    constructor(firstArg: Any?, thirdArg: Any?, fourthArg: Any?, secondArg: String?, type: Int) : this(
        type,
        firstArg,
        secondArg,
        thirdArg,
        fourthArg
    )

    /**
     * Like the constructor above, this routes the String into secondArg and the second parameter
     * into thirdArg; only the String's place in the parameter list differs.
     */
    constructor(firstArg: Any?, thirdArg: Any?, secondArg: String?, fourthArg: Any?, type: Int) : this(
        type,
        firstArg,
        secondArg,
        thirdArg,
        fourthArg
    )

    /**
     * Both other constructors delegate here, so every instance stores its fields in this one
     * place.
     */
    constructor(type: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?) {
        this.type = type
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    override fun run() {
        when (type) {
            0 -> ImageStoreManager.a(
                firstArg as ImageStoreManager,
                secondArg as String,
                thirdArg as Callback,
                fourthArg as Callback
            )
            1 -> {
                // The percentage is shown only when both counts exist and total is positive, which
                // also avoids dividing by zero. For example, loaded 50 and total 200 give 50f /
                // 200 * 100 = 25.0, and with a null label the text becomes "Loading 25.0%…". A
                // null textView leaves everything unchanged.
                val loaded = firstArg as Int?
                val total = thirdArg as Int?
                val holder = fourthArg as ProgressHolder
                val label = secondArg as String?
                val pr = if (loaded != null && total != null && total > 0) {
                    // The default locale picks the decimal separator, so some devices show 25,0
                    // instead of 25.0.
                    String.format(Locale.getDefault(), " %.1f%%", loaded.toFloat() / total * 100)
                } else ""
                (holder.textView as TextView?)?.text = "${label ?: "Loading"}$pr…"
            }
            2 -> {
                // The three fields on manager are set before the visibility check, so they change
                // even when this run returns early without showing anything.
                val manager = firstArg as B_2
                val message = secondArg as String?
                val stack = thirdArg as Array<X_2>?
                val errorInfo = fourthArg as ErrorInfo?
                manager.h = message
                manager.i = stack
                manager.j = errorInfo
                // The surface is built once and cached in manager.p; later runs reuse it.
                if (manager.p == null) {
                    val surface = DevDialogSurface()
                    surface.devSupportManager = manager
                    surface.flags = PlaybackFlags(5)
                    surface.setModuleName("RedBox")
                    manager.p = surface
                }
                // If the cached surface's dialog is already showing, run returns so the dialog is
                // not shown a second time.
                val current = manager.p
                if (current != null) {
                    val dialog: Dialog? = current.dialog as H_2?
                    if (dialog != null && dialog.isShowing) {
                        return
                    }
                }
                // Reached when no dialog exists yet or the existing one is not showing.
                manager.p?.show()
            }
            3 -> MediaSourceEventListener.EventDispatcher.d(
                firstArg as MediaSourceEventListener.EventDispatcher,
                secondArg as MediaSourceEventListener,
                thirdArg as MediaSource.MediaPeriodId,
                fourthArg as MediaLoadData
            )
            4 -> UserMetadata.c(
                firstArg as UserMetadata,
                secondArg as String,
                thirdArg as Map<*, *>,
                fourthArg as List<*>
            )
            // thirdArg is passed before secondArg here, unlike the field order.
            5 -> MoEAnalyticsHelper.a(
                firstArg as SdkInstance,
                thirdArg as Context,
                secondArg as String,
                fourthArg as Properties
            )
            6 -> InitialisationHandler.c(
                firstArg as SdkInstance,
                secondArg as InitialisationHandler,
                thirdArg as Context,
                fourthArg as SdkState
            )
            7 -> MoEIntegrationHelper.b(
                firstArg as MoEIntegrationHelper,
                secondArg as String,
                thirdArg as JSONObject,
                fourthArg as SdkInstance
            )
            // As in type 5, thirdArg precedes secondArg in the call.
            8 -> FcmController.a(
                firstArg as Context,
                thirdArg as FcmController,
                secondArg as String,
                fourthArg as String
            )
            9 -> InAppBuilderKt.n(
                firstArg as Context,
                secondArg as SdkInstance,
                thirdArg as Map<*, *>,
                fourthArg as SelfHandledAvailableListener
            )
            10 -> InAppBuilderKt.b(
                firstArg as SdkInstance,
                secondArg as Context,
                thirdArg as TestInAppCampaignData,
                fourthArg as JSONObject
            )
            // The String in secondArg goes last, after the context and the config meta.
            11 -> ViewHandler.a(
                firstArg as ViewHandler,
                thirdArg as Context,
                fourthArg as InAppConfigMeta,
                secondArg as String
            )
            12 -> PushHelper.b(
                firstArg as Context,
                secondArg as SdkInstance,
                thirdArg as Bundle,
                fourthArg as PushHelper
            )
            13 -> CarouselBuilder.a(
                firstArg as CarouselBuilder,
                secondArg as String,
                thirdArg as ImageManager,
                fourthArg as IntArray
            )
            // secondArg is the receiver here; only windowIndex is read from firstArg.
            14 -> {
                val cameraOptions = firstArg as RequestConfig
                val action = thirdArg as MediaPeriodKey
                val view = fourthArg as MediaLoadInfo
                (secondArg as MediaEventListener).onEvent(cameraOptions.windowIndex, action, view)
            }
            15 -> Chromecast.emitCastEvent(
                firstArg as Chromecast,
                secondArg as CastEvent,
                thirdArg as Session,
                fourthArg as Map<*, *>
            )
            16 -> {
                // The cast checks only that firstArg is a List; each element is checked as a
                // Scheduler when cancel is called on it.
                val quietModePlugin = firstArg as List<Scheduler>
                val registry = secondArg as TouchState
                val session = thirdArg as androidx.work.b_2
                val legacyHelper = fourthArg as WorkDatabase
                // Every scheduler cancels registry.id before schedule runs with the same list; an
                // empty list skips the cancels but still calls schedule.
                quietModePlugin.forEach { it.cancel(registry.id) }
                Schedulers.schedule(session, legacyHelper, quietModePlugin)
            }
            else -> DefaultScheduler.b(
                firstArg as DefaultScheduler,
                secondArg as TransportContext,
                thirdArg as TransportScheduleCallback,
                fourthArg as EventInternal
            )
        }
    }
}
