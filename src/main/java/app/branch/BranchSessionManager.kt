/*
 * Keeps five untyped fields and lets each method cast the field it uses to the type it needs, so
 * one field plays different roles in different methods. Preference methods read through prefs as
 * SharedPreferences and write through editor as its Editor, with "bnc_no_value" standing for an
 * absent value; getInstance gives the fields those types. Observer methods walk editor as a set of
 * ad-session observers and log, not rethrow, what each observer throws, so the rest still run.
 * buildBeaconUrls expands macros into request URLs, and getCursorHorizontal places cursors at line
 * edges through cached paragraph Bidi objects.
 */
package app.branch

import ad.session.AbstractSession
import adsession.AdObserver as AdSessionObserver
import ad.session.Advert
import ad.session.DispatchTask
import ad.session.SeekIndex
import ad.session.SessionProperties
import ad.session.TrackingEvent
import ad.session.TrackingEvents
import ad.session.TrackingResponseHandler
import app.player.tracking.VideoTrackingPlugin
import app.player4.AnalyticsObserver
import app.tasks.TaskRunner
import analytics.RawValueEnum
import app.video.vmap.VideoEvent
import attribution.AttributionLevels
import bridge.helpers.HandlerUtils
import components.ComponentFactory
import types.HeaderTypes
import datasource.DataSourceFactory
import mediasource.MediaSourceFactory
import mediasource.Plugin
import network.HttpExecutor
import observers.RegisteredObserver
import reflection.ReflectiveSupplier
import reporting.CacheEditor
import request.BeaconRequest
import text.StringUtils
import textlayout.BidiRun
import timing.Clamp
import com.bugsnag.android.v0_2
import com.google.common.base.Supplier
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.Tracking
import io.branch.referral.h
import io.branch.referral.m_2
import io.branch.referral.n
import androidx.media3.exoplayer.hls.HlsMediaSource
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.Bidi
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

class BranchSessionManager {

    /**
     * Used as SharedPreferences by the getters, as a monitor by removeObserver, as an
     * ExecutorService by fireBeacon and as a text Layout by the cursor methods.
     */
    @JvmField
    var prefs: Any? = null
    /**
     * Holds a TaskRunner after the no-argument constructor and an n after getInstance;
     * putPartnerData reads it as that n, getCursorHorizontal as a spare CharArray, and
     * getFactorySupplier as a DataSourceFactory.
     */
    @JvmField
    var jsonStore: Any? = null
    /**
     * Used as SessionProperties by validateKey and buildBeaconUrls, as ascending paragraph break
     * offsets by getCursorHorizontal, as a HashSet of content types by getFactorySupplier and as a
     * list by removeObserver.
     */
    @JvmField
    var state: Any? = null
    /**
     * Used as a Random by buildBeaconUrls, as the per-paragraph Bidi cache by getCursorHorizontal,
     * as a JSONObject by getJsonString and as a list of factory pairs by addFactory.
     */
    @JvmField
    var buffer: Any? = null
    /**
     * Used as the shared SharedPreferences.Editor for every write, as the observer set, as the
     * computed flags of the Bidi cache, as a logger in loadPlugin and as the supplier cache in
     * getFactorySupplier.
     */
    @JvmField
    var editor: Any? = null

    /**
     * None of these values is a SharedPreferences, so an instance built here cannot use the
     * preference methods; getInstance builds the instance those methods expect.
     */
    constructor() {
        prefs = Any()
        jsonStore = TaskRunner(this, 6)
        state = ArrayList<Any>()
        buffer = ArrayList<Any>()
        editor = Handler(Looper.getMainLooper())
    }

    /** Leaves every field unset; used by [getInstance], which fills them in itself. */
    constructor(ignored: Int)

    /**
     * errorType 1, 2 and 3 log TIMEOUT, UNRESOLVED_BREAK and PARSING_ERROR to Crashlytics once per
     * observer. Any other value throws NullPointerException inside the try when Crashlytics is
     * present, so an unknown type ends up as one logged error per observer rather than a failed
     * call.
     */
    fun dispatchEvent(errorType: Int, session: AbstractSession) {
        val message = String.format("sessionerror %d", HeaderTypes.ordinal(errorType))
        logging.Maker.logDebug()
        // CopyOnWriteArraySet iterates a snapshot, so observers added or removed while the loop
        // runs do not change this pass.
        for (observer in editor as CopyOnWriteArraySet<AdSessionObserver>) {
            try {
                val analyticsObserver = observer as AnalyticsObserver
                val application = MainApplication.instance
                val crashlytics: FirebaseCrashlytics? = CacheEditor.crashlytics()
                if (crashlytics != null) {
                    val errorName = when (errorType) {
                        1 -> "TIMEOUT"
                        2 -> "UNRESOLVED_BREAK"
                        3 -> "PARSING_ERROR"
                        else -> throw NullPointerException()
                    }
                    crashlytics.log("YSAnalyticsObserver.onSessionError: $errorName")
                }
            } catch (e: Exception) {
                HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
            }
        }
    }

    /**
     * validateKey sits outside every try, so if it throws, no observer is called; otherwise each
     * AnalyticsObserver gets onQuartilePass with the event name and session.
     */
    fun reportEvent(eventName: String, session: AbstractSession) {
        validateKey(eventName)
        val iterator = editor as CopyOnWriteArraySet<AdSessionObserver>
        for (observer in iterator) {
            try {
                val analyticsObserver = observer as AnalyticsObserver
                analyticsObserver.onQuartilePass(eventName, session)
            } catch (e: Exception) {
                HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
            }
        }
    }

    /** Stores the actions as one comma separated string under "bnc_actions". */
    fun setActions(actions: ArrayList<String>) {
        // An empty list is stored as the absence marker, which getActions turns back into an empty
        // list.
        if (actions.size == 0) {
            saveString("bnc_actions", "bnc_no_value")
        } else {
            // Every action gets a trailing comma and the last character is cut, e.g. ["a", "b"]
            // builds "a,b," and stores "a,b". An action that itself contains a comma comes back
            // from getActions as two entries.
            var commaSeparatedActions = ""
            for (action in actions) {
                commaSeparatedActions = StringUtils.concat(commaSeparatedActions, action + ",")
            }
            // Saving the data
            val temp = commaSeparatedActions.substring(0, commaSeparatedActions.length - 1)
            saveString("bnc_actions", temp)
        }
    }

    /**
     * Only a changed key resets storage: the four link and push values are read first, everything
     * is cleared, and they are written back before the new key. A value that was absent returns as
     * the literal "bnc_no_value", which getString2 reads the same way as absent.
     */
    fun setBranchKey(branchKey: String) {
        val currentKey = getString2("bnc_branch_key")
        if (currentKey != branchKey) {
            val bnc_link_click_id = getString2("bnc_link_click_id")
            val bnc_link_click_identifier = getString2("bnc_link_click_identifier")
            val bnc_app_link = getString2("bnc_app_link")
            val bnc_push_identifier = getString2("bnc_push_identifier")
            val prefsEditor = editor as SharedPreferences.Editor
            // The first apply that follows, inside setLinkClickId, commits this clear together
            // with its own put, and Android runs clear before the puts of the same edit, so the
            // restored values survive.
            prefsEditor.clear()
            setLinkClickId(bnc_link_click_id)
            saveString("bnc_link_click_identifier", bnc_link_click_identifier)
            saveString("bnc_app_link", bnc_app_link)
            saveString("bnc_push_identifier", bnc_push_identifier)
            prefsEditor.apply()
            saveString("bnc_branch_key", branchKey)
            if (h.l() != null) {
                h.l().h_2.clear()
                h.l().g.c()
            }
        }
    }

    /** Logs and stores the initial referrer, replacing any stored one. */
    fun setInitialReferrer(referrer: String) {
        m_2.u("setInitialReferrer $referrer")
        saveString("bnc_initial_referrer", referrer)
    }

    fun setLinkClickId(linkClickID: String) {
        saveString("bnc_link_click_id", linkClickID)
    }

    /**
     * <p>Puts a [Long] value into the [SharedPreferences].</p>
     *
     * @param [key] A [String] to make reference to [value]
     * @param [value] A [Long] value to be added to the Shared Prefs.
     */
    fun saveLong(key: String, value: Long) {
        (editor as SharedPreferences.Editor).putLong(key, value).apply()
    }

    /**
     * <p>Stores the query parameters of the referring URL, or "bnc_no_value" when there are none.</p>
     *
     * @param [referringUrlQueryParameters] A [JSONObject] containing the referring URL query parameters.
     */
    fun setReferringUrlQueryParameters(referringUrlQueryParameters: JSONObject) {
        if (referringUrlQueryParameters.length() == 0) {
            saveString("bnc_referringUrlQueryParameters", "bnc_no_value")
        } else {
            saveString("bnc_referringUrlQueryParameters", referringUrlQueryParameters.toString())
        }
    }

    /**
     * <p>Sets the session params.</p>
     *
     * @param [sessionParams] The value to be set to the SharedPreference key "bnc_session_params"
     */
    fun setSessionParams(sessionParams: String) {
        saveString("bnc_session_params", sessionParams)
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so getString2 sees
     * the new value straight away.
     */
    fun saveString(key: String, value: String) {
        (editor as SharedPreferences.Editor).putString(key, value).apply()
    }

    /**
     * Throws ClassCastException when state is not a SessionProperties; reportEvent and fireBeacon
     * call this before doing their own work, so that exception stops them.
     */
    fun validateKey(key: String) {
        if (Arrays.asList(*TrackingEvents.BREAK_EVENTS).contains(key)) {
            true
        } else Arrays.asList(*TrackingEvents.QUARTILE_EVENTS).contains(key)
        state as SessionProperties
    }

    /**
     * buffer must be a mutable list; each entry is a Pair of the factory and its type.
     */
    fun addFactory(factory: ComponentFactory, type: Class<*>) {
        (buffer as MutableList<Any?>).add(Pair(factory, type))
    }

    fun addObserver(observer: RegisteredObserver, type: Class<*>) {
        (editor as MutableList<Any?>).add(Pair(observer, type))
    }

    /**
     * Takes the lock on prefs, so prefs must be non-null; ArrayList.remove drops only the first
     * element equal to observer.
     */
    fun removeObserver(observer: RegisteredObserver) {
        synchronized(prefs!!) { (state as ArrayList<Any?>).remove(observer) }
    }

    /**
     * Each URL of the event becomes its own request: the fixed macros are filled from the seek
     * index and the clock, then the entries of seek.extra, then any macro still in brackets
     * becomes -1.
     */
    fun buildBeaconUrls(event: TrackingEvent, seek: SeekIndex) {
        val properties = state as SessionProperties
        for (url in Collections.unmodifiableList(event.urls)) {
            val currentTimeMillis = System.currentTimeMillis()
            // Produces an ISO 8601 style time with milliseconds and a numeric zone offset such as
            // +0000, which is URL encoded below.
            var timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date(currentTimeMillis))
            val playhead = seek.offset
            var assetUri = seek.payload as String
            var contentPlayhead = Clamp.formatPlayhead(playhead)
            val adPosition = seek.marker
            // A marker of -1 is sent as the literal "-1" rather than being formatted as a
            // playhead.
            var adPlayhead = if (adPosition == -1L) "-1" else Clamp.formatPlayhead(adPosition)
            // The four values are encoded in turn. UTF-8 is always available on Java, so the empty
            // catch, which would leave the remaining values raw, does not run in practice.
            try {
                val encodedAssetUri = URLEncoder.encode(assetUri, "UTF-8")
                timestamp = URLEncoder.encode(timestamp, "UTF-8")
                contentPlayhead = URLEncoder.encode(contentPlayhead, "UTF-8")
                adPlayhead = URLEncoder.encode(adPlayhead, "UTF-8")
                assetUri = encodedAssetUri
            } catch (e: UnsupportedEncodingException) {
            }
            // nextInt(100000000) gives 0 to 99999999, so the value ranges from 10000000 to
            // 109999999, always eight or nine digits.
            val cacheBuster = Integer.toString((buffer as Random).nextInt(100000000) + 10000000)
            // Macros may appear plain or URL encoded
            var expanded = url.replace("[ASSETURI]", assetUri).replace("%5BASSETURI%5D", assetUri)
                .replace("[CACHEBUSTING]", cacheBuster).replace("%5BCACHEBUSTING%5D", cacheBuster)
                .replace("[TIMESTAMP]", timestamp).replace("%5BTIMESTAMP%5D", timestamp)
                .replace("[CONTENTPLAYHEAD]", contentPlayhead).replace("%5BCONTENTPLAYHEAD%5D", contentPlayhead)
                .replace("[MEDIAPLAYHEAD]", contentPlayhead).replace("%5BMEDIAPLAYHEAD%5D", contentPlayhead)
                .replace("[ADPLAYHEAD]", adPlayhead).replace("%5BADPLAYHEAD%5D", adPlayhead)
            // Each extra entry replaces [KEY] and %5BKEY%5D with its value unencoded, e.g. key "X"
            // with value "tv" turns "[X]" into "tv". Values must be Strings, or the cast throws.
            // The lazy patterns that follow replace every remaining bracketed macro on its own, so
            // "[A]x[B]" becomes "-1x-1".
            for (entry in Collections.unmodifiableMap(seek.extra as HashMap<*, *>).entries) {
                val encodedArgs = arrayOfNulls<Any>(1)
                val plainArgs = arrayOfNulls<Any>(1)
                plainArgs[0] = entry.key
                val replaced = expanded.replace(String.format("[%s]", *plainArgs), entry.value as String)
                encodedArgs[0] = entry.key
                expanded = replaced.replace(String.format("%%5B%s%%5D", *encodedArgs), entry.value as String)
            }
            // Macros left unresolved become "-1"
            val finalUrl = expanded.replace(Regex("\\[(.*?)]"), "-1").replace(Regex("%5B(.*?)%5D"), "-1")
            TrackingEvents.logTag()
            // Timeout and resource timeout come from state; the handler receives this manager, the
            // final URL and the event.
            HttpExecutor.execute(
                BeaconRequest(finalUrl, properties.timeout, properties.resourceTimeout),
                TrackingResponseHandler(this, finalUrl, event)
            )
        }
    }

    /**
     * A null event or one without URLs returns silently. Otherwise the work goes to prefs as an
     * executor, and a rejected task is only logged, so that beacon is dropped.
     */
    fun fireBeacon(event: TrackingEvent?, seek: SeekIndex?) {
        if (event == null || Collections.unmodifiableList(event.urls).isEmpty()) {
            return
        }
        validateKey(event.eventName)
        try {
            (prefs as ExecutorService).execute(
                DispatchTask(
                    this,
                    0,
                    event,
                    seek
                )
            )
        } catch (e: RejectedExecutionException) {
            HandlerUtils.logError(TrackingEvents.logTag(), "Unable to execute fire beacon task for report:" + e.message)
        }
    }

    /**
     * Merges the URLs of all events, in order and with duplicates kept, into one TrackingEvent
     * with an empty name, fired once with the shared seek index. An empty list yields no URLs, so
     * fireBeacon returns; a null element throws NullPointerException.
     */
    fun fireBeacons(list: List<TrackingEvent?>, seek: SeekIndex) {
        val urls: ArrayList<String> = ArrayList()
        for (event in list) {
            urls.addAll(Collections.unmodifiableList(event!!.urls))
        }
        fireBeacon(TrackingEvent("", urls), seek)
    }

    /** @return the actions stored under "bnc_actions", or an empty list when none are stored. */
    fun getActions(): ArrayList<String> {
        val actions = getString2("bnc_actions")
        if (actions == "bnc_no_value") {
            return ArrayList()
        }
        val list = ArrayList<String>()
        // Pattern.split drops trailing empty strings, so "a,b," gives [a, b] while "a,,b" keeps an
        // empty middle entry.
        Collections.addAll<String>(list, *Pattern.compile(",").split(actions))
        return list
    }

    /**
     * <p>Retrieves the stored boolean value, from SharedPreferences, that associates to the key passed in.</p>
     *
     * @param [key] A [String] key to access the Shared Prefs; the default value is "false".
     *
     * @return A [Boolean] containing the value of the key passed in.
     */
    fun getBoolean2(key: String): Boolean {
        return (prefs as SharedPreferences).getBoolean(key, false)
    }

    /**
     * <p>ConsumerProtection attribution level stored in the SharedPreferences.</p>
     *
     * @return An [Int] value for the stored level, or 1 when none is stored.
     */
    val attributionLevel: Int
        get() {
            val attrLevelString = getString2("bnc_consumer_protection_attribution_level")
            return if (attrLevelString == "bnc_no_value") {
                1 // default level
            } else AttributionLevels.fromName(attrLevelString)
        }

    /**
     * Clamps offset to the end of its own line first; an offset past the text falls on the last
     * line, e.g. offset 15 in 10 chars reads position 10.
     */
    fun getHorizontalPosition(offset: Int, primary: Boolean): Float {
        val layout = prefs as Layout
        var offset = offset
        val lineEnd = layout.getLineEnd(layout.getLineForOffset(offset))
        if (offset > lineEnd) {
            offset = lineEnd
        }
        return if (primary) layout.getPrimaryHorizontal(offset) else layout.getSecondaryHorizontal(
            offset
        )
    }

    /**
     * Horizontal position for [offset]. With [leading] set, an offset on a line boundary is resolved
     * through the bidi runs of its paragraph; [primary] selects the primary or the secondary position.
     */
    fun getCursorHorizontal(offset: Int, primary: Boolean, leading: Boolean): Float {
        var line: Int
        var paragraphRtl: Boolean
        var offset = offset
        // binarySearch needs breaks in ascending order; the Bidi cache in buffer and the flags in
        // editor are indexed by the same paragraph number.
        val breaks = state as ArrayList<Int>
        val layout = prefs as Layout
        if (!leading) {
            return getHorizontalPosition(offset, primary)
        }
        // After the leading check, a line-start offset is treated as the end of the previous line:
        // with lines [0,5) and [5,10), offset 5 gives line2 1, equal to its start, so line becomes
        // 0 and offset 5 is that line's end.
        if (offset <= 0) {
            line = 0
        } else if (offset >= layout.text.length) {
            line = layout.lineCount - 1
        } else {
            val line2 = layout.getLineForOffset(offset)
            val offsetLineStart = layout.getLineStart(line2)
            val offsetLineEnd = layout.getLineEnd(line2)
            line = if (offsetLineStart != offset && offsetLineEnd != offset) {
                line2
            } else if (offsetLineStart != offset) {
                line2 + if (leading) 0 else 1
            } else {
                line2 - if (leading) 1 else 0
            }
        }
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        // Only offsets at an edge of the chosen line take the bidi path; all others end in
        // getHorizontalPosition.
        if (offset == lineStart || offset == lineEnd) {
            // The very start and end of the text use the plain position.
            if (offset == 0 || offset == layout.text.length) {
                return getHorizontalPosition(offset, primary)
            }
            // A hit at index i gives run i + 1, a miss gives the insertion point, and an offset
            // equal to the previous break steps back one. With breaks [10, 20]: offset 15 gives
            // run 1, offset 10 gives run 0.
            val searchResult = breaks.binarySearch(offset)
            var run = if (searchResult < 0) -(searchResult + 1) else searchResult + 1
            if (leading && run > 0 && offset == breaks[run - 1]) {
                run--
            }
            val paraEnd: Int
            // Holds the start offset of paragraph run, 0 for the first; a direction of -1 on its
            // line marks the paragraph right to left.
            paraEnd = if (run == 0) 0 else breaks[run - 1]
            paragraphRtl = layout.getParagraphDirection(
                layout.getLineForOffset(paraEnd)
            ) == -1
            // Line end without trailing whitespace
            val visibleLineEnd = findNonSpaceOffset(lineEnd, lineStart)
            val runEnd = if (run == 0) 0 else breaks[run - 1]
            val lineStartOffset = lineStart - runEnd
            val lineEndOffset = visibleLineEnd - runEnd
            val bidiCache = buffer as ArrayList<Bidi?>
            val computed = editor as BooleanArray
            var lineBidi: Bidi? = null
            // The flag separates "computed and null" from "not computed", so paragraphs that need
            // no Bidi are not examined again.
            if (computed[run]) lineBidi = bidiCache[run] else {
                val paraStart = if (run == 0) 0 else breaks[run - 1]
                // breaks[run] must exist as the paragraph end, so breaks needs an entry for the
                // last paragraph, and the cache and flags need as many slots as breaks.
                val paraEnd2 = breaks[run]
                val len = paraEnd2 - paraStart
                var buffer: CharArray? = jsonStore as CharArray?
                if (buffer == null || buffer.size < len) {
                    buffer = CharArray(len)
                }
                TextUtils.getChars(layout.text, paraStart, paraEnd2, buffer, 0)
                // Paragraphs without right-to-left text, and those whose Bidi has a single run,
                // cache null and later take the simpler line-edge path.
                if (Bidi.requiresBidi(buffer, 0, len)) {
                    val baseLevel = if (layout.getParagraphDirection(
                            layout.getLineForOffset(if (run == 0) 0 else breaks[run - 1])
                        ) == -1
                    ) Bidi.DIRECTION_RIGHT_TO_LEFT else Bidi.DIRECTION_LEFT_TO_RIGHT
                    lineBidi = Bidi(buffer, 0, null, 0, len, baseLevel)
                    if (lineBidi.runCount == 1) {
                        lineBidi = null
                    }
                }
                bidiCache[run] = lineBidi
                computed[run] = true
                // A Bidi keeps its char array, so that array must not be reused
                if (lineBidi != null) {
                    val cachedBuffer = jsonStore as CharArray?
                    buffer = if (buffer === cachedBuffer) null else cachedBuffer
                }
                // jsonStore ends up with an array free for the next paragraph, or null, so the
                // next cache miss allocates a fresh one.
                jsonStore = buffer
            }
            val levels: Bidi?
            levels = if (lineBidi != null) lineBidi.createLineBidi(lineStartOffset, lineEndOffset) else null
            // Only lines with more than one run reach here; runs are shifted by lineStart to
            // absolute offsets, then reorderVisually sorts them into display order using their
            // levels.
            if (levels != null && levels.runCount != 1) {
                val runCount = levels.runCount
                val runs = arrayOfNulls<BidiRun>(runCount)
                for (i in 0 until runCount) {
                    runs[i] = BidiRun(
                        levels.getRunStart(i) + lineStart,
                        levels.getRunLimit(i) + lineStart,
                        levels.getRunLevel(i) % 2 == 1
                    )
                }
                val levelArray = ByteArray(levels.runCount)
                for (i in levelArray.indices) {
                    levelArray[i] = levels.getRunLevel(i).toByte()
                }
                Bidi.reorderVisually(levelArray, 0, runs, 0, runCount)
                // A run starting exactly at offset must exist, since indexOfFirst returns -1
                // otherwise and the index access throws. The result is the edge of the
                // neighbouring visual run, or the line's left or right edge when the run is
                // outermost on that side.
                if (offset == lineStart) {
                    val index = runs.indexOfFirst { it!!.start == offset }
                    val run2 = runs[index]!!
                    // At a line start the flag is inverted when primary is set or the run's
                    // direction matches the paragraph's; at a line end it is inverted only for a
                    // secondary position in a run of the opposite direction.
                    if (primary || paragraphRtl == run2.isRtl) paragraphRtl = !paragraphRtl
                    return if (index == 0 && paragraphRtl) layout.getLineLeft(line) else if (index == runs.lastIndex && !paragraphRtl) layout.getLineRight(
                        line
                    ) else if (paragraphRtl) layout.getPrimaryHorizontal(runs[index - 1]!!.start) else layout.getPrimaryHorizontal(
                        runs[index + 1]!!.start
                    )
                }
                // Trailing spaces are skipped so offset meets the end of a visible run.
                if (offset > visibleLineEnd) {
                    offset = findNonSpaceOffset(offset, lineStart)
                }
                val index = runs.indexOfFirst { it!!.end == offset }
                val run2 = runs[index]!!
                if (!primary && paragraphRtl != run2.isRtl) paragraphRtl = !paragraphRtl
                return if (index == 0 && paragraphRtl) layout.getLineLeft(line) else if (index == runs.lastIndex && !paragraphRtl) layout.getLineRight(
                    line
                ) else if (paragraphRtl) layout.getPrimaryHorizontal(runs[index - 1]!!.end) else layout.getPrimaryHorizontal(
                    runs[index + 1]!!.end
                )
            }
            // Example: left-to-right paragraph and character with primary set inverts the flag to
            // true, so a line start gives the line's left edge and a line end its right edge.
            val isRtl = layout.isRtlCharAt(lineStart)
            if (primary || paragraphRtl == isRtl) {
                paragraphRtl = !paragraphRtl
            }
            val useLineLeft = if (offset == lineStart) paragraphRtl else !paragraphRtl
            return if (useLineLeft) layout.getLineLeft(line) else layout.getLineRight(line)
        }
        return getHorizontalPosition(offset, primary)
    }

    /**
     * <p>Reads the value stored under a key of the JSONObject as a [String].</p>
     *
     * @param [key] A [String] key of the value
     *
     * @return the value as a [String], or null when it can't be read.
     */
    fun getJsonString(key: String): String? {
        try {
            // JSONObject.get throws for a missing key, which is logged and gives null; a stored
            // JSON null comes back as the text "null".
            return (buffer as JSONObject)[key].toString()
        } catch (e: JSONException) {
            m_2.d(e.message)
        }
        return null
    }

    /**
     * <p>Retrieves a [Long] value from the [SharedPreferences], from a key passed in.</p>
     *
     * @param [key] A [String] key of the value
     *
     * @return A [Long] with value under [key] in the Shared Prefs or "0" as default.
     */
    fun getLong2(key: String): Long {
        return (prefs as SharedPreferences).getLong(key, 0)
    }

    /**
     * <p>Retrieves the randomized bundle token, falling back to the identity id.</p>
     *
     * @return a [String] value containing the bundle token.
     */
    fun getBundleToken(): String {
        var randomizedBundleToken = getString2("bnc_randomized_bundle_token")
        // The fallback value is returned unchecked, so with neither key stored the result is
        // "bnc_no_value".
        if (TextUtils.isEmpty(randomizedBundleToken) || randomizedBundleToken == "bnc_no_value") {
            randomizedBundleToken = getString2("bnc_identity_id")
        }
        return randomizedBundleToken
    }

    /**
     * <p>
     * Retrieves the randomized device token, falling back to the device fingerprint id.
     * </p>
     *
     * @return a [String] value containing the randomized device token.
     */
    fun getDeviceToken(): String {
        var randomizedDeviceToken = getString2("bnc_randomized_device_token")
        if (TextUtils.isEmpty(randomizedDeviceToken) || randomizedDeviceToken == "bnc_no_value") {
            randomizedDeviceToken = getString2("bnc_device_fingerprint_id")
        }
        return randomizedDeviceToken
    }

    /**
     * <p>Retrieves a [String] value from the [SharedPreferences], from a key passed in.</p>
     *
     * @param [key] A [String] key value to be read from the Shared Prefs.
     *
     * @return A [String] with value under [key] in the Shared Prefs or "bnc_no_value" as default.
     */
    fun getString2(key: String): String {
        // A default is always given, so an absent key returns the marker; a key stored with
        // another type makes getString throw ClassCastException.
        return (prefs as SharedPreferences).getString(key, "bnc_no_value")!!
    }

    /**
     * <p>Gets the stored query parameters of the referring URL.</p>
     *
     * @return A [JSONObject] with the parameters, empty when none are stored or they can't be parsed.
     */
    fun getReferringUrlQueryParameters(): JSONObject {
        // Unparsable text is logged as a warning and gives an empty object, the same as no stored
        // value.
        val referringUrlQueryParametersString = getString2("bnc_referringUrlQueryParameters")
        val referringUrlQueryParameters: JSONObject
        referringUrlQueryParameters =
            if (!TextUtils.isEmpty(referringUrlQueryParametersString) && "bnc_no_value" != referringUrlQueryParametersString) {
                try {
                    JSONObject(referringUrlQueryParametersString)
                } catch (ex: JSONException) {
                    m_2.w("Unable to get URL query parameters as string: $ex")
                    JSONObject()
                }
            } else {
                JSONObject()
            }
        return referringUrlQueryParameters
    }

    fun getRetryInterval(): Int {
        // 1000 is returned while the key has never been written.
        return (prefs as SharedPreferences).getInt("bnc_retry_interval", 1000)
    }

    /**
     * Creates className through its no-argument constructor. A missing class returns null, with a
     * warning only when warnIfMissing is set; any other failure, including a missing constructor
     * or a class that is not a Plugin, is logged with its cause and also returns null.
     */
    fun loadPlugin(className: String, warnIfMissing: Boolean): com.bugsnag.android.Plugin? {
        val logger = editor as v0_2
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance() as com.bugsnag.android.Plugin
        } catch (e: ClassNotFoundException) {
            if (warnIfMissing) {
                logger.h("Plugin '$className' is not on the classpath - functionality will not be enabled.")
            }
        } catch (e: Throwable) {
            logger.b("Failed to load plugin '$className'", e)
        }
        return null
    }

    /** Moves [offset] back over trailing whitespace, but not below [limit]. */
    fun findNonSpaceOffset(offset: Int, limit: Int): Int {
        val textLayout = prefs as Layout
        var offset = offset
        while (offset > limit) {
            val charAt = textLayout.text[offset - 1]
            // Counts as space: ' ', '\n', U+1680, code points 8192 to 8202 except U+2007, U+205F
            // and U+3000; any other char, tab included, ends the scan. Example: "ab  " with offset
            // 4 and limit 0 returns 2.
            if (charAt != ' ' && charAt != '\n' && charAt != '\u1680' && (charAt.code < 8192 || charAt.code > 8202 || charAt == '\u2007') && charAt != '\u205f' && charAt != '\u3000') {
                return offset
            }
            offset--
        }
        return offset
    }

    /**
     * Puts the stored partner data into [target] under "partner_data".
     */
    @Throws(JSONException::class)
    fun putPartnerData(target: JSONObject) {
        val partnerDataStore = jsonStore as n
        val partnerData = JSONObject()
        // Each outer key of the a map becomes an object built from its inner map, whose values
        // must be ConcurrentHashMaps with String keys. An empty store still writes an empty
        // partner_data object.
        for ((dataKey, value) in partnerDataStore.a.entries) {
            val partnerData1 = JSONObject()
            for ((key, value1) in (value as ConcurrentHashMap<*, *>).entries) {
                partnerData1.put(key as String, value1)
            }
            partnerData.put(dataKey as String, partnerData1)
        }
        val bundleTokenKey = io.branch.referral.q_2.RandomizedBundleToken
        target.put("partner_data", partnerData)
    }

    /**
     * Results are cached per content type in editor, null included, so a type whose class is
     * missing is looked up by reflection only once; types that gave a supplier are also added to
     * state.
     */
    fun getFactorySupplier(contentType: Int): Supplier<*>? {
        val hashMap = editor as HashMap<Int, Supplier<*>?>
        if (hashMap.containsKey(contentType)) {
            return hashMap[contentType]
        }
        val factory = jsonStore as DataSourceFactory
        var supplier: Supplier<*>? = null
        try {
            // Types 0, 1 and 3 load their factory classes by name, and a ClassNotFoundException
            // leaves the supplier null; type 2 refers to HlsMediaSource directly, type 4 wraps
            // this manager, and any other type gives null.
            supplier = when (contentType) {
                0 -> Class.forName("androidx.media3.exoplayer.dash.DashMediaSource\$Factory")
                    .asSubclass(MediaSourceFactory::class.java).let { Plugin(it, factory, 0) }

                1 -> Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource\$Factory")
                    .asSubclass(MediaSourceFactory::class.java).let { Plugin(it, factory, 1) }

                2 -> HlsMediaSource.Factory::class.java.asSubclass(MediaSourceFactory::class.java)
                    .let { Plugin(it, factory, 2) }

                3 -> Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource\$Factory")
                    .asSubclass(MediaSourceFactory::class.java).let { ReflectiveSupplier(it, 4) }

                4 -> Plugin(this, factory, 3)
                else -> null
            }
        } catch (e: ClassNotFoundException) {
            // Module not on the classpath: no supplier for this type
        }
        hashMap[contentType] = supplier
        if (supplier != null) {
            (state as HashSet<Int>).add(contentType)
        }
        return supplier
    }

    /**
     * Only "start" and "end" act, sending the sequence enter or exit event to the plugin looked up
     * in Tracking.trackers once per observer; when that lookup gives null, the cast throws inside
     * the try and is logged.
     */
    fun notifyAdSequence(event: String, session: AbstractSession) {
        val iterator = editor as CopyOnWriteArraySet<AdSessionObserver>
        if ("start" == event) {
            for (observer in iterator) {
                try {
                    val analyticsObserver = observer as AnalyticsObserver
                    val npawTrackingPlugin = Tracking.trackers[RawValueEnum.NPAW]?.handle as VideoTrackingPlugin
                    npawTrackingPlugin.handleAdEvent(VideoEvent.ad_sequence_enter, null)
                } catch (e: Exception) {
                    HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
                }
            }
        } else if ("end" == event) {
            for (observer in iterator) {
                try {
                    val analyticsObserver = observer as AnalyticsObserver
                    val npawTrackingPlugin = Tracking.trackers[RawValueEnum.NPAW]?.handle as VideoTrackingPlugin
                    npawTrackingPlugin.handleAdEvent(VideoEvent.ad_sequence_exit, null)
                } catch (e: Exception) {
                    HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
                }
            }
        }
    }

    /**
     * "start" passes advert to onAdStart, so a null advert throws inside the try and is logged;
     * "end" sends ad_exit, then replaces adMetadata with an empty map. Other event strings do
     * nothing.
     */
    fun notifyAd(event: String, advert: Advert?, session: AbstractSession) {
        val iterator = editor as CopyOnWriteArraySet<AdSessionObserver>
        if ("start" == event) {
            for (observer in iterator) {
                try {
                    val analyticsObserver = observer as AnalyticsObserver
                    analyticsObserver.onAdStart(advert!!, session)
                } catch (e: Exception) {
                    HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
                }
            }
        } else if ("end" == event) {
            for (observer in iterator) {
                try {
                    val analyticsObserver = observer as AnalyticsObserver
                    analyticsObserver.trackAdEvent(VideoEvent.ad_exit, null)
                    analyticsObserver.adMetadata = LinkedHashMap()
                } catch (e: Exception) {
                    HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
                }
            }
        }
    }

    /**
     * Casts each observer to AnalyticsObserver and logs those that fail the cast; nothing else is
     * called on them.
     */
    fun dispatchUpdate(session: AbstractSession) {
        for (observer in editor as CopyOnWriteArraySet<AdSessionObserver>) {
            try {
                val analyticsObserver = observer as AnalyticsObserver
            } catch (e: Exception) {
                HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
            }
        }
    }

    companion object {
        @JvmField
        var secondaryInstance: BranchSessionManager? = null

        @JvmField
        var instance: BranchSessionManager? = null

        @JvmField
        var primaryText: String? = null

        @JvmField
        var secondaryText: String? = null

        @JvmStatic
        fun getInstance(context: Context): BranchSessionManager {
            if (instance == null) {
                val manager = BranchSessionManager(0)
                manager.state = JSONObject()
                manager.buffer = JSONObject()
                JSONObject()
                manager.jsonStore = n()
                val sharedPreferences = context.getSharedPreferences("branch_referral_shared_pref", Context.MODE_PRIVATE)
                manager.prefs = sharedPreferences
                // This single editor is kept for the life of the instance, and every save method
                // reuses it and applies at once.
                manager.editor = sharedPreferences.edit()
                instance = manager
            }
            return instance!!
        }
    }
}
