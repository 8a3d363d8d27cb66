/*
 * Runs one of many unrelated jobs on target, chosen by the integer type code given at
 * construction; run() casts target to the class that code expects, so a mismatched pair fails with
 * ClassCastException. Codes 23 and 18 hand off to processPendingResult and getInvalidatedTableIds,
 * and any unlisted code falls through to the watchdog branch. Some jobs run again on their own:
 * code 15 reposts this runner every animation frame, and processPendingResult submits a fresh
 * type-23 runner. Jobs share state only through target's fields, read and written under target's
 * own locks where a branch takes them.
 */
package app.tasks

import ad.session.RequestQueue
import ad.session.RouteDiscovery
import ad.session.SessionConfig
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.G_2
import com.bugsnag.android.I0_2
import com.bugsnag.android.K0_2
import com.bugsnag.android.t_2
import com.facebook.imagepipeline.producers.Q_2
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.fabric.FabricUIManagerBinding
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lorririo.modules.OrientationManager
import com.ocetnik.timer.BackgroundTimerModule
import common.Dispatcher
import common.ReferenceCleaner
import common.SqlQuery
import deferred.DeferredCall
import diagnostics.Reporter
import eventqueue.EventQueue
import eventrequests.EventRequest
import eventrequests.QueuedEvent
import fabric.MountReportTask
import http.PollRequest
import io.branch.referral.y_2
import java.io.File
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.Executor
import jobs.Job
import loader.LoaderClient
import log.Logs
import metrics.MetricsCleaner
import metrics.MetricsState
import network.ConnectivityMonitor
import openhelper.OpenHelper
import org.json.JSONObject
import payloads.PayloadParser
import polling.PollCallback
import polling.Poller
import queued.QueuedRequest
import queued.SessionRequest
import references.SharedReference
import refs.TrackedReference
import scheduler.TaskBuffer
import sessions.SessionController
import tracking.TrackingController
import transform.TransformWatchdog

class TaskRunner(
    val target: Any?,
    val type: Int,
) : Runnable {

    /**
     * Takes the reference from g and the level from h, then clears g and i under the producer's
     * lock, so each taken value is handled by one run; Q_2.m is called outside the lock. The
     * reference is closed on both paths: before rethrowing on failure, and after the call
     * otherwise. Last, under the lock again, j is cleared and q() decides whether another type-23
     * runner goes to the executor in k.d, which brings control back here.
     */
    private fun processPendingResult() {
        val producer = target as Q_2
        val bitmap: SharedReference?
        val maxTrimMemoryLevel: Int
        synchronized(producer) {
            bitmap = producer.g
            maxTrimMemoryLevel = producer.h
            producer.g = null
            producer.i = false
        }
        // When isValid rejects the reference, delivery is skipped but the rescheduling check below
        // still runs.
        if (SharedReference.isValid(bitmap)) {
            try {
                Q_2.m(producer, bitmap, maxTrimMemoryLevel)
            } catch (error: Throwable) {
                SharedReference.closeSafely(bitmap)
                throw error
            }
            bitmap!!.close()
        }
        val shouldReschedule: Boolean
        synchronized(producer) {
            producer.j = false
            shouldReschedule = producer.q()
        }
        if (shouldReschedule) {
            ((producer.k.d) as Executor).execute(TaskRunner(producer, 23))
        }
    }

    override fun run() {
        when (type) {

            // Rebuilds the panel menu with item-change dispatch paused on the builder; the finally
            // block resumes dispatch even if a callback throws. If onCreatePanelMenu or
            // onPreparePanel returns false, the menu is cleared again, so a refused panel ends up
            // empty.
            14 -> {
                val actionBar = target as androidx.appcompat.app.Q_2
                val callback = actionBar.b
                val menu = actionBar.u()
                val menuBuilder = menu as? androidx.appcompat.view.menu.m_2
                menuBuilder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuBuilder?.startDispatchingItemsChanged()
                }
            }
            17 -> {
                val liveData = target as G_2<Any?>
                val newValue: Any?
                synchronized (liveData.a) {
                    newValue = liveData.f
                    liveData.f = G_2.k
                }
                liveData.j(newValue)
            }

            16 -> {
                (target as androidx.customview.widget.h).p(0)
            }

            12 -> {
                (target as RouteDiscovery).discoverRouteServices()
            }

            27 -> {
                val view = target as View
                var currentVisibility = view.systemUiVisibility
                // OR keeps every visibility flag already set and adds the two; the orientation
                // manager is then told with a null argument, but only if an instance exists.
                view.systemUiVisibility = currentVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                OrientationManager.instance?.orientationWillChange(null)
            }

            9 -> {
                // Called without a thread id, this changes the calling thread, so that thread
                // keeps background priority after target's run returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                (target as Runnable).run()
            }

            22 -> {
                val request = target as com.bumptech.glide.k_2
                request.c.c(request)
            }

            6 -> {
                val queuedTasks: ArrayList<*>
                val buffer = target as TaskBuffer

                // Swapping under the lock lets other threads keep adding to queued while the jobs
                // run outside it; jobs added meanwhile wait for the next run.
                synchronized(buffer.lock) {
                    // swap lists
                    val runningTasks = buffer.running as ArrayList<*>
                    queuedTasks = buffer.queued as ArrayList<*>
                    buffer.running = queuedTasks
                    buffer.queued = runningTasks
                }

                // Only the jobs present at the swap run, and running is cleared afterwards so the
                // list is empty when it next becomes the queue.
                val size = queuedTasks.size
                for (i in 0 until size) {
                    ((buffer.running as ArrayList<*>)[i] as Job).execute()
                }

                (buffer.running as ArrayList<*>).clear()
            }

            15 -> {
                val autoScroller = target as androidx.core.widget.d_2

                val scrollTarget = autoScroller.c
                val scroller = autoScroller.a
                // Returning without reposting once o is false is what ends the per-frame loop.
                if (!autoScroller.o) {
                    return
                }
                // On the first frame after m is set, the timing fields e and f start at the
                // current animation time, g goes to -1 and h to 0.5.
                if (autoScroller.m) {
                    autoScroller.m = false

                    val now = AnimationUtils.currentAnimationTimeMillis()
                    scroller.e = now
                    scroller.f = now
                    scroller.g = -1L
                    scroller.h = .5f
                }

                // The loop stops when g is positive and the time is past g + i, or when e()
                // returns false; a negative g never meets the time condition.
                if (scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !autoScroller.e()) {
                    autoScroller.o = false
                    return
                }

                // A synthetic ACTION_CANCEL is sent to the scroll target once and recycled right
                // after, because MotionEvent.obtain takes events from a shared pool.
                if (autoScroller.n) {
                    autoScroller.n = false
                    val now = SystemClock.uptimeMillis()
                    val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                    scrollTarget.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }

                // f is still zero only when the timing block above never ran, and a delta from a
                // zero start time would be meaningless.
                if (scroller.f == 0L) {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }

                val time = AnimationUtils.currentAnimationTimeMillis()
                var rampValue: Float = scroller.a(time)
                // 4r − 4r² is 0 at r = 0 and r = 1 and peaks at 1 when r = 0.5; r = 0.25 gives
                // 0.75.
                var scale: Float = rampValue * 4.0f + -4.0f * rampValue * rampValue
                val dt = time - scroller.f
                scroller.f = time
                // dt × scale × d is truncated toward zero: dt 16, scale 0.75 and d 2 give 24,
                // while a product below 1 scrolls nothing that frame.
                var distance = (dt * scale * scroller.d).toInt()
                autoScroller.x.scrollListBy(distance)
                androidx.core.view.a0_2.a
                // Reposting this same runner keeps the scroll stepping each animation frame until
                // one of the stop checks above returns.
                scrollTarget.postOnAnimation(this)
            }

            10 -> {
                val cleaner = target as ReferenceCleaner
                // Runs until the thread is interrupted; remove() blocks until a reference is enqueued.
                while (true) {
                    try {
                        val weakRef: TrackedReference = (cleaner.queue as ReferenceQueue<*>).remove() as TrackedReference
                        cleaner.release(weakRef)
                    } catch (interrupted: InterruptedException) {
                        // Restoring the interrupt flag keeps the interruption visible to the
                        // thread after this loop exits.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            21 -> {
                val sessionTracker = target as K0_2

                val fileStore = sessionTracker.f
                val storedFiles = fileStore.d() as ArrayList<File>
                // Each stored file gets its own payload and delivery attempt; the result's ordinal
                // decides whether the file is removed through b or handed to a, and an ordinal
                // outside 0, 1 and 2 leaves it untouched.
                for (file in storedFiles) {
                    val logger = sessionTracker.i

                    logger.h("SessionTracker#flushStoredSession() - attempting delivery")
                    val client = sessionTracker.e
                    val payload = I0_2(file, client.v, logger, sessionTracker.c.a)
                    // g and h are filled from the client's app info, config and j only when b()
                    // returns true.
                    if (payload.b()) {
                        val appInfo = client.k
                        val config = appInfo.b
                        payload.g = com.bugsnag.android.e_2(appInfo.i, appInfo.g, appInfo.l, appInfo.m, appInfo.f, config.buildId, config.label, config.versionCode)
                        payload.h = client.j.a()
                    }

                    when (sessionTracker.a(payload).ordinal) {
                        0 -> {
                            // Delivered: the stored payload is no longer needed.
                            Collections.singletonList(file).also {
                                fileStore.b(it)
                            }
                            logger.h("Sent 1 new session to Bugsnag")
                        }
                        1 -> {
                            // expire cached sessions older than 60 days
                            val sixtyDaysAgo = Calendar.getInstance()
                            sixtyDaysAgo.add(Calendar.DATE, -60)
                            // A file whose stored time is below the cutoff, for example one 61
                            // days old, is removed; one 59 days old goes to a instead.
                            if (com.bugsnag.android.m_2.c(file) < sixtyDaysAgo.getTimeInMillis()) {
                                Collections.singletonList(file).also {
                                    logger.f("Discarding historical session (from {" + Date(com.bugsnag.android.m_2.c(file)) + "}) after failed delivery")
                                    fileStore.b(it)
                                }
                            } else {
                                Collections.singletonList(file).also {
                                    fileStore.a(it)
                                    logger.f("Leaving session payload for future delivery")
                                }
                            }
                        }
                        2 -> {
                            // Invalid payload: delete it.
                            logger.f("Deleting invalid session tracking payload")
                            Collections.singletonList(file).also {
                                fileStore.b(it)
                            }
                        }
                    }
                }
            }

            11 -> { (target as DeferredCall).call() }

            8 -> {
                PayloadParser.process(PayloadParser.parse(target as JSONObject, ""))
            }

            2 -> {
                val timerModule = target as BackgroundTimerModule
                BackgroundTimerModule.c(timerModule, BackgroundTimerModule.a(timerModule))
            }

            18 -> {
                val invalidationTracker = target as androidx.room.j_2
                val closeLock = invalidationTracker.a.`getCloseLock$room_runtime_release`()
                // Every exit path, including both catches, reaches the unlock in finally, so the
                // close lock is held for exactly the refresh.
                closeLock.lock()
                var invalidatedTableIds: Set<Int>? = null
                try {
                    if (invalidationTracker.a()) {
                        // compareAndSet lets one caller consume the pending flag in e; a run that
                        // finds it already false leaves the ids null and returns at the null check
                        // below.
                        if (invalidationTracker.e.compareAndSet(true, false)) {
                            if (invalidationTracker.a.inTransaction()) {
                                // Skip the refresh while a transaction is open.
                            } else {
                                val db = (invalidationTracker.a.getOpenHelper() as OpenHelper).openDatabase()
                                // Reading and resetting the log share one transaction, so the
                                // reset done in getInvalidatedTableIds commits together with the
                                // read.
                                db.beginTransaction()
                                try {
                                    invalidatedTableIds = getInvalidatedTableIds()
                                    db.setTransactionSuccessful()
                                } finally {
                                    db.endTransaction()
                                }
                            }
                        }
                    }
                } catch (closedException: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?",
                        closedException)
                    // A failing database yields an empty set, so no observer is notified, unlike
                    // the null left when no refresh ran, which returns at once.
                    invalidatedTableIds = setOf()
                } catch (closedException: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?",
                        closedException)
                    invalidatedTableIds = setOf()
                } finally {
                    closeLock.unlock()
                }
                val tableIds = invalidatedTableIds ?: return
                if (tableIds.isNotEmpty()) {
                    // Every entry in i gets the same set of table ids while the lock on i is held,
                    // so code synchronizing on i cannot change the map mid-iteration.
                    synchronized(invalidationTracker.i) {
                        val iterator = invalidationTracker.i.iterator()
                        while (iterator.hasNext()) {
                            ((iterator.next() as Map.Entry<*, *>).value as androidx.room.i_2).a(tableIds)
                        }
                    }
                }
            }

            0 -> {
                val runnable = target as MountReportTask

                // k(…, false) is called first, then the batch collected in i is swapped for a new
                // empty list through l, so tags added afterwards land in the new list.
                FabricUIManager.k(runnable.uiManager as FabricUIManager, false)

                val uiManager = runnable.uiManager as FabricUIManager
                val batch = FabricUIManager.i(uiManager)

                FabricUIManager.l(uiManager, ArrayList<Int>())

                val binding: FabricUIManagerBinding? = FabricUIManager.b(uiManager)
                // With no binding, or when c returns true, the batch detached above is not
                // reported.
                if (binding == null || FabricUIManager.c(uiManager)) {
                    return
                }
                for (reactTag in batch as List<Int>) {
                    binding.reportMount(reactTag)
                }
            }
            25 -> {
                (target as y_2).c.l("onPostExecuteInner")
            }

            20 -> {
                val client = target as t_2
                client.r.e()
                val context = client.i
                val receiverConfig = client.p
                val logger = client.q
                // The filter gets one action per key of receiverConfig.c and goes to m_2.n with
                // the context and logger; an empty map skips the call.
                if (!receiverConfig.c.isEmpty()) {
                    val filter = IntentFilter()
                    for (action in receiverConfig.c.keys) {
                        filter.addAction(action)
                    }
                    com.bugsnag.android.m_2.n(context, receiverConfig, filter, logger)
                }
            }

            1 -> {
                val poller = target as Poller
                try {
                    SessionConfig.logger()
                    val postBody = hashMapOf(
                        "Sdk-Version" to "3.10.1"
                    )
                    // The request carries the poller's url and timeout, the shared key and the
                    // body map, and its response goes to a PollCallback built on this runner.
                    Dispatcher.submit(PollRequest(poller.url, postBody, SessionConfig.key, poller.timeout), PollCallback(this, 0))
                } catch (error: Exception) {
                    // Any exception while building or submitting the poll is logged and swallowed,
                    // so nothing retries it from here.
                    Logs.error(SessionConfig.logger(), "Poll failed", error)
                }
            }

            26 -> { (target as LoaderClient).onLoaderReleased() }

            4 -> {
                // Each upload_blob_events row and its attributes are always deleted; the linked
                // event is deleted only when the row's delete flag is set, and its session history
                // and session only when that event is also a close event.
                val cleaner = target as MetricsCleaner
                val database = cleaner.database
                // sessionIds may hold a session twice, which only repeats a delete, while blobIds
                // is a set, so each blob is deleted once.
                val sessionIds = LinkedList<Long>()
                val blobIds = HashSet<Long>()
                val cursor = database.query(
                    "upload_blob_events", arrayOf(
                        "_id",
                        "events_key_ref",
                        "upload_blobs_shold_be_deleted",
                        "upload_blobs_key_ref"
                    ), null, null, null
                )
                try {
                    val blobKeyColumn = cursor.getColumnIndexOrThrow("upload_blobs_key_ref")
                    val idColumn = cursor.getColumnIndexOrThrow("_id")
                    val eventKeyColumn = cursor.getColumnIndexOrThrow("events_key_ref")
                    val deleteFlagColumn =
                        cursor.getColumnIndexOrThrow("upload_blobs_shold_be_deleted")
                    while (cursor.moveToNext()) {
                        val shouldDelete: Boolean
                        val blobKeyRef = cursor.getLong(blobKeyColumn)
                        val rowId = cursor.getLong(idColumn)
                        val eventKeyRef = cursor.getLong(eventKeyColumn)
                        shouldDelete =
                            cursor.getInt(deleteFlagColumn) != 0 // convert integer value to boolean value
                        val whereClause = "_id = ?"
                        val rowIdArg = java.lang.Long.toString(rowId)
                        database.delete("upload_blob_events", arrayOf<String>(rowIdArg), whereClause)
                        blobIds.add(blobKeyRef)
                        val whereClause2 = "events_key_ref = ?"
                        val eventKeyArg = java.lang.Long.toString(eventKeyRef)
                        database.delete("attributes", arrayOf<String>(eventKeyArg), whereClause2)


                        var eventCursor: Cursor? = null
                        try {
                            val workerThread: HandlerThread? = MetricsState.workerThread
                            eventCursor = database.query(
                                "events", arrayOf<String>("session_key_ref"),
                                "_id = ? AND event_name = ?",
                                arrayOf<String>(java.lang.Long.toString(eventKeyRef),
                                    "dotmetrics.analytics:close"), null
                            )
                            // Only a flagged row whose event is the close event yields a session:
                            // that session's event_history rows are deleted and its id kept for
                            // the sessions pass.
                            if (eventCursor!!.moveToFirst() && shouldDelete) {
                                val whereClause3 = "session_key_ref = ?"
                                val sessionKeyArg = java.lang.Long.toString(
                                    eventCursor.getLong(
                                        eventCursor.getColumnIndexOrThrow(
                                            "session_key_ref"
                                        )
                                    )
                                )
                                database.delete("event_history",
                                    arrayOf<String>(sessionKeyArg),
                                    whereClause3)
                                sessionIds.add(java.lang.Long.valueOf(
                                    eventCursor.getLong(eventCursor.getColumnIndexOrThrow("session_key_ref"))))
                            }
                        } finally {
                            eventCursor?.close()
                        }
                        // A flagged event is deleted even when it is not a close event.
                        if (shouldDelete) {
                            val whereClause4 = "_id = ?"
                            val eventIdArg = java.lang.Long.toString(eventKeyRef)
                            database.delete("events", arrayOf<String>(eventIdArg), whereClause4)
                        }
                    }
                } finally {
                    cursor.close()
                }

                // Blob and session rows are deleted last, after the cursor is closed, using the
                // ids gathered above.
                for (blobId in blobIds) {
                    val whereClause5 = "_id = ?"
                    val blobIdArg = java.lang.Long.toString(blobId)
                    database.delete("upload_blobs", arrayOf<String>(blobIdArg), whereClause5)
                }
                for (sessionId in sessionIds) {
                    val whereClause6 = "_id = ?"
                    val sessionIdArg = java.lang.Long.toString(sessionId)
                    database.delete("sessions", arrayOf<String>(sessionIdArg), whereClause6)
                }
            }

            5 -> {
                val monitor = target as ConnectivityMonitor
                // While active stays true, each run broadcasts a connectivity check and reposts
                // checkTask ten seconds later; once active is false the cycle ends at the next
                // run.
                if (monitor.active) {
                    val intent = Intent("com.amazon.tv.networkmonitor.CONNECTIVITY_CHECK")
                    monitor.context.sendBroadcast(intent)
                    monitor.handler.postDelayed(monitor.checkTask, 10000L)
                }
            }

            19 -> {
                Log.d("RNInstallReferrerClient", "InstallReferrerService disconnected")
            }

            3 -> {
                // Both calls go through reflection, and any failure is swallowed, leaving
                // MetricsState.advertisingId at its earlier value.
                try {
                    val context = target as Context
                    val advertisingIdInfo =
                        AdvertisingIdClient::class.java.getMethod("getAdvertisingIdInfo",
                            Context::class.java).invoke(null, context)
                    MetricsState.advertisingId = AdvertisingIdClient.Info::class.java
                        .getDeclaredMethod("getId").invoke(advertisingIdInfo).toString()
                } catch (ignored: Exception) {
                }
            }

            24 -> {
                // The target exception is wrapped and thrown out of run, so it surfaces on
                // whichever thread runs this runner.
                throw RuntimeException(target as Exception)
            }

            7 -> {
                val controller = target as SessionController
                val dispatcher = controller.dispatcher

                val client = dispatcher.owner as RequestQueue
                val request: QueuedRequest = SessionRequest(dispatcher)
                request.queue = client
                (client.pending as ArrayDeque<QueuedRequest>).add(request)
                if (client.active == null) {
                    client.startNext()
                }
            }

            13 -> {
                val controller = target as TrackingController
                val source = controller.source

                val client = source.owner as EventQueue
                val request: QueuedEvent = EventRequest(source)

                request.queue = client
                (client.pending as ArrayDeque<QueuedEvent>).add(request)
                if (client.active == null) {
                    client.startNext()
                }
            }

            23 -> {
                processPendingResult()
            }

            else -> {
                // Any type code not matched above lands here, so target must be a
                // TransformWatchdog; abort and the warning happen only while it is running.
                val watchdog = target as TransformWatchdog
                if (watchdog.running) {
                    watchdog.abort()
                    Reporter.warn("ResourceTransform has exceeded the maximum execution time (3s) and will be aborted.")
                }
            }
        }
    }

    /**
     * Runs inside the transaction opened by the code-18 branch: gathers column 0 of every row
     * flagged invalidated = 1 and, when any were found, executes the statement held in g before
     * returning them. An empty result skips the statement and returns an empty set, which the
     * caller treats as nothing to notify.
     */
    fun getInvalidatedTableIds(): Set<Int> {
        val invalidationTracker = target as androidx.room.j_2
        val invalidatedTableIds: MutableSet<Int> = mutableSetOf()
        invalidationTracker.a.query(
            SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 11)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val tableId = cursor.getInt(0)
                invalidatedTableIds.add(tableId)
            }
        }

        val set = invalidatedTableIds.toSet()
        if (set.isNotEmpty()) {
            // Both checks throw when g is null, so a non-empty result requires g to be set.
            if (invalidationTracker.g == null) {
                throw IllegalStateException("Required value was null.")
            }
            val cleanupStatement = invalidationTracker.g
            if (cleanupStatement == null) {
                throw IllegalArgumentException("Required value was null.")
            }
            cleanupStatement.execute()
        }
        return set
    }

}
