/*
 * One class plays seven roles chosen by the constructor, which records the role in type and
 * decides what key, value and listContent hold. The emoji role walks text through a code-point
 * trie rooted in an AppContext and reports each match to an EmojiCallback. Unless told to process
 * all, it skips matches the paint can already draw. The request role queues HttpRequests and
 * passes each through registered BaseEventHandler transforms before sending, requeuing or dropping
 * it. Other roles keep a value stack over a PageHost, bind tab badges on a bottom navigation bar,
 * or build a linked key=value list that toString prints. Methods cast the fields to the types
 * their role stores, so each is meant for instances built by the matching constructor.
 */
package app.cache

import app.emoji.data.AppContext
import androidx.core.view.c0_2
import app.analytics.AnalyticsConfig
import app.analytics.TypedHolder
import app.ui.ThemedContext
import app.device2.DataConverter
import app.events.BaseEventHandler
import app.settings.SqlStatementWriter
import com.google.android.material.R_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.compose.ComposeUtils
import net.ixlefen.HighwindsRules
import app.gson.Globals
import app.json.JsonUtils
import requests.HttpRequest
import app.pages.PageHost
import app.render.PageRenderer
import app.tabs.TabScreen
import app.tabs.TabBarController
import app.text.EmojiMatchState
import app.compat.PaintCompat
import app.emoji.DefaultGlyphChecker
import app.emoji.EmojiCallback
import app.emoji.EmojiNode
import app.emoji.EmojiRasterizer
import app.emoji.EmojiSpan
import app.exclusion.ExclusionMarker
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import android.view.MenuItem
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

class EmojiProcessor {
    companion object {
        /**
         * Deletes a whole EmojiSpan when a backspace-style key would otherwise remove only part of
         * it, and returns true when something was deleted. Any modifier key, or a selection that
         * is missing or not collapsed, returns false at once. A span qualifies when the cursor is
         * at its start and atSpanStart is true, at its end and atSpanStart is false, or strictly
         * inside it; only the first qualifying span is removed. Example: span 3..5, cursor 5,
         * atSpanStart false deletes 3..5.
         */
        @JvmStatic
        fun deleteSpanOnBackspace(editable: Editable, event: KeyEvent, atSpanStart: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) return false
            val start = Selection.getSelectionStart(editable)
            val end = Selection.getSelectionEnd(editable)
            if (start == -1 || end == -1 || start != end) return false
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)

            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    val shouldDelete = when {
                        atSpanStart && spanStart == start -> true
                        !atSpanStart && spanEnd == start -> true
                        start > spanStart && start < spanEnd -> true
                        else -> false
                    }
                    if (shouldDelete) { editable.delete(spanStart, spanEnd); return true }
                }
            }
            return false
        }
    }

    /**
     * Role-dependent slot: the trie context in type 4, the pending queue in type 1, the stack in
     * type 2, the head node in type 6 and the entry value in a type 5 node.
     */
    var key: Any? = null
    /**
     * The current stack top in type 2, the glyph checker in type 4, the tail node in type 6 and
     * the next node in a type 5 node.
     */
    var value: Any? = null
    /**
     * The transform list in type 1, the PageHost in type 2, the list name in type 6 and the entry
     * name in a type 5 node.
     */
    var listContent: Any? = null
    // Selects which of the roles below this instance plays (0..6)
    val type: Int

    /**
     * Plain list node, used by addEntry and as the head of a type 6 list.
     */
    constructor() {
        this.type = 5
    }
    /**
     * Tab role: the TabBarController in value is what bindTabItem works on.
     */
    constructor(context: ThemedContext, bottomNav: BottomNavigationView, fragments: ArrayList<*>) {
        this.listContent = bottomNav
        this.key = fragments
        this.value = TabBarController(context, bottomNav)
        this.type = 3
    }
    /**
     * Pairs the context with a new SqlStatementWriter built from the constants given.
     */
    constructor(context: Context) {
        this.key = SqlStatementWriter(29, 0.toByte())
        this.value = context
        this.type = 0
    }
    /**
     * key must be assigned before the loop, because process reads the trie root from it. Each
     * keyword's code points are run through process with at most one match and processAll true, so
     * the ExclusionMarker callback is reached without any glyph check.
     */
    constructor(context: AppContext, eventHandler: HighwindsRules, fontProvider: DefaultGlyphChecker, keywords: MutableSet<IntArray>) {
        this.listContent = eventHandler
        this.key = context
        this.value = fontProvider
        this.type = 4
        if (keywords.isNotEmpty()) {
            val iterator = keywords.iterator()
            while (iterator.hasNext()) {
                val codePoints = iterator.next()
                val keywordString = String(codePoints, 0, codePoints.size)
                process(keywordString, 0, keywordString.length, 1, true, ExclusionMarker(keywordString))
            }
        }
    }
    /**
     * Request role: send and flushQueue drain key through the transforms that addTransform
     * collects in listContent.
     */
    constructor(transactionFactory: AnalyticsConfig) {
        this.key = ConcurrentLinkedQueue<HttpRequest>()
        this.value = transactionFactory
        this.listContent = ArrayList<BaseEventHandler>()
        this.type = 1
    }
    /**
     * The head node starts out as both key and tail (value), so addEntry appends after it and
     * toString starts from the node that follows it.
     */
    constructor(selectionFocus: String?) {
        this.listContent = selectionFocus
        this.key = EmojiProcessor()
        this.value = key
        this.type = 6
    }
    /**
     * Page stack role: value starts empty and is set by store or reset.
     */
    constructor(connectionManager: PageHost) {
        this.listContent = connectionManager
        this.key = ArrayList<Any?>()
        this.value = connectionManager
        this.type = 2
    }
    /**
     * Stores the boolean in its string form, so true becomes "true".
     */
    fun set(key: String?, value: Boolean): Unit = addEntry(value.toString(), key)
    /**
     * Links a new node after the current tail and makes it the new tail. The value goes into the
     * node's key and the name into its listContent, the reverse of the parameter order.
     */
    fun addEntry(value: Any?, key: String?) {
        val node = EmojiProcessor()
        (this.value as EmojiProcessor).value = node
        this.value = node
        node.key = value
        node.listContent = key
    }
    /**
     * Registers this queue with the handler's events and adds the handler as a transform; a null
     * handler is only logged.
     */
    fun addTransform(eventHandler: BaseEventHandler?) {
        if (eventHandler != null) {
            eventHandler.events.add(TypedHolder(this, 1))
            (listContent as ArrayList<BaseEventHandler>).add(eventHandler)
            return
        }
        DataConverter.logWarning("Transform is null")
    }
    /**
     * Empties the stack and makes the host the current value again, then asks the host to reset.
     */
    fun reset() {
        (key as ArrayList<*>).clear()
        value = listContent
        (listContent as PageHost).resetState()
    }
    /**
     * Pushes the current value and replaces it with the new one; pop restores it.
     */
    fun store(key: Any?) {
        (this.key as ArrayList<Any?>).add(value)
        value = key
    }
    fun peek(): Any? = value
    /**
     * Caches in the two low bits of cacheFlags whether the checker's paint can draw text from
     * start to end: 0 is unchecked, 1 is missing and 2 is present, while bit 4 is kept. Returns
     * true only for 2. Example: flags 4 triggers a check, a found glyph gives 6, and 6 and 3
     * equals 2.
     */
    fun hasGlyph(text: CharSequence, start: Int, end: Int, stackGlyphs: EmojiRasterizer): Boolean {
        if ((stackGlyphs.cacheFlags and 3) == 0) {
            val metadata = stackGlyphs.metadataItem
            val offset = metadata.a(8)
            if (offset != 0) {
                (metadata.d as ByteBuffer).getShort(offset + metadata.a)
            }
            val checker = value as DefaultGlyphChecker
            val builderCache = DefaultGlyphChecker.builderCache
            // The shared builder is created on first use and cleared before each fill.
            if (builderCache.get() == null) {
                builderCache.set(StringBuilder())
            }
            val builder = builderCache.get() as StringBuilder
            builder.setLength(0)
            for (index in start until end) {
                builder.append(text[index])
            }
            val paint = checker.paint
            val glyphText = builder.toString()
            val sdkLevel = PaintCompat.level
            val found = paint.hasGlyph(glyphText)
            val kept = stackGlyphs.cacheFlags and 4
            stackGlyphs.cacheFlags = if (found) kept or 2 else kept or 1
        }
        return (stackGlyphs.cacheFlags and 3) == 2
    }
    fun flushPending() {
        val controller = (listContent as PageHost).controller
        if (controller != null) {
            (controller as PageRenderer).invalidate()
        }
    }
    /**
     * Scans text from start and calls callback.handleEmoji for each completed trie match. It stops
     * at end, after maxCount counted matches, or once the callback returns false, then returns
     * callback.getResult(). With processAll false, matches the paint can already draw are skipped
     * and not counted.
     */
    fun process(text: CharSequence, start: Int, end: Int, maxCount: Int, processAll: Boolean, callback: EmojiCallback): Any? {
        val matcher = EmojiMatchState((key as AppContext).rootNode as EmojiNode)
        var index = start
        var codePoint = Character.codePointAt(text, index)
        var matched = 0
        var keepGoing = true
        // Each pass begins a candidate match at index; passes end with continue@outer, and the
        // method returns once the inner loop stops.
        outer@ while (true) {
            val matchStart = index
            while (index < end && matched < maxCount && keepGoing) {
                val children = (matcher.currentNode as EmojiNode).children
                val node: EmojiNode? = if (children == null) null else children.get(codePoint) as EmojiNode?
                // 1 = no match, 2 = keep reading, 3 = emoji found
                val action: Int
                // State 2, set below, means a match is in progress.
                if (matcher.state != 2) {
                    if (node == null) {
                        matcher.reset()
                        action = 1
                    } else {
                        matcher.state = 2
                        matcher.currentNode = node
                        matcher.matchCount = 1
                        action = 2
                    }
                } else if (node != null) {
                    matcher.currentNode = node
                    matcher.matchCount++
                    action = 2
                } else if (codePoint == 65038) {
                    matcher.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = matcher.currentNode as EmojiNode
                    if (current.rasterizer != null) {
                        // A match of one code point is accepted only when isSingleMatchValid
                        // agrees.
                        if (matcher.matchCount == 1) {
                            if (!matcher.isSingleMatchValid()) {
                                matcher.reset()
                                action = 1
                            } else {
                                matcher.flushNode = matcher.currentNode as EmojiNode
                                matcher.reset()
                                action = 3
                            }
                        } else {
                            matcher.flushNode = current
                            matcher.reset()
                            action = 3
                        }
                    } else {
                        matcher.reset()
                        action = 1
                    }
                } else {
                    action = 2
                }
                matcher.lastCodePoint = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // The emoji ends at index, before the code point that ended it; that code
                        // point is not consumed, so the next pass starts on it.
                        if (!processAll && hasGlyph(text, matchStart, index, (matcher.flushNode as EmojiNode).rasterizer)) {
                            continue@outer
                        }
                        keepGoing = callback.handleEmoji(text, matchStart, index, (matcher.flushNode as EmojiNode).rasterizer)
                        matched++
                        continue@outer
                    }
                    // Keep reading: step past the current code point, which may take two chars.
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(text, index)
                    }
                    continue
                }
                // No match: restart one code point after matchStart rather than at index, so
                // overlapping sequences are tried again. Example: a failed match from 0 to 4,
                // where text[0] is a single char, resumes at 1.
                index = Character.charCount(Character.codePointAt(text, matchStart)) + matchStart
                if (index < end) {
                    codePoint = Character.codePointAt(text, index)
                }
                continue@outer
            }
            // Input ran out mid-match: the sequence up to index is reported under the same rules,
            // but the callback's return value is ignored.
            if (matcher.state == 2 && (matcher.currentNode as EmojiNode).rasterizer != null
                && (matcher.matchCount > 1 || matcher.isSingleMatchValid()) && matched < maxCount && keepGoing
                && (processAll || !hasGlyph(text, matchStart, index, (matcher.currentNode as EmojiNode).rasterizer))) {
                callback.handleEmoji(text, matchStart, index, (matcher.currentNode as EmojiNode).rasterizer)
            }
            return callback.getResult()
        }
    }
    /**
     * Restores the value saved by the latest store; an empty stack raises an error instead.
     */
    fun pop() {
        val stack = key as ArrayList<Any?>
        if (stack.isEmpty()) {
            ComposeUtils.throwIllegalState("empty stack")
            throw NullPointerException()
        }
        value = stack.removeAt(stack.size - 1)
    }
    fun send(message: HttpRequest) {
        (this.key as ConcurrentLinkedQueue<HttpRequest>).offer(message)
        this.flushQueue()
    }
    /**
     * Swaps in a fresh queue before draining the old one, so requeued messages wait for the next
     * flush instead of being retried in this pass.
     */
    fun flushQueue() {
        val queue = this.key as ConcurrentLinkedQueue<HttpRequest>
        this.key = ConcurrentLinkedQueue<HttpRequest>()
        while (queue.isNotEmpty()) {
            val message = queue.poll() ?: continue
            var shouldSend = true
            var shouldRequeue = false
            // Transforms run in registration order. State 3 drops the message before it is
            // handled, accepts requeues it, and state 2 after handle drops it; otherwise the next
            // transform sees it.
            for (transform in this.listContent as ArrayList<BaseEventHandler>) {
                if (transform.state == 3) { shouldSend = false; break }
                if (transform.accepts(message)) { shouldSend = false; shouldRequeue = true; break }
                transform.handle(message)
                if (transform.state == 2) { shouldSend = false; break }
            }
            when {
                shouldRequeue -> (this.key as ConcurrentLinkedQueue<HttpRequest>).add(message)
                shouldSend -> {
                    // Online POSTs carry the full params as body and only the tracking keys as params
                    if (message.method == "POST" && message.path != "/offlineEvents") {
                        val params = message.params
                        val gson = Globals.gson
                        message.body = JsonUtils.toJson(params)
                        val source = message.params
                        val filtered = HashMap<Any?, Any?>()
                        if (source.containsKey("timemark")) {
                            filtered["timemark"] = source["timemark"]
                        }
                        if (source.containsKey("code")) {
                            filtered["code"] = source["code"]
                        }
                        if (source.containsKey("sessionRoot")) {
                            filtered["sessionRoot"] = source["sessionRoot"]
                        }
                        if (source.containsKey("sessionId")) {
                            filtered["sessionId"] = source["sessionId"]
                        }
                        // Keys not copied into filtered reach the server only through the JSON
                        // body.
                        message.params = filtered
                    }
                    message.send()
                }
            }
        }
    }
    /**
     * Copies a tab's title, icon and badge settings onto its bottom navigation item.
     */
    fun bindTabItem(menuItem: MenuItem, tabScreen: TabScreen) {
        val binder = value as TabBarController
        menuItem.setTitle(tabScreen.tabTitle)
        menuItem.setIcon(tabScreen.icon)
        val context = binder.context
        val navigationBar = binder.navigationBarView
        val menu = navigationBar.menu
        // Badges are addressed by the item's position in the menu list.
        val itemIndex = c0_2(menu, 2).indexOf(menuItem)
        val badgeValue = tabScreen.badgeValue
        if (badgeValue == null) {
            val badge = navigationBar.getBadge(itemIndex)
            if (badge != null) {
                badge.setVisible(false)
            }
            return
        }
        // A numeric badgeValue is shown as a number, any other non-empty string as text, and an
        // empty string leaves a visible badge with neither. Example: "7" gives number 7, "new"
        // gives text.
        val number = badgeValue.toIntOrNull()
        val badge = navigationBar.getOrCreateBadge(itemIndex)
        badge.setVisible(true)
        badge.clearText()
        badge.clearNumber()
        if (number != null) {
            badge.setNumber(number)
        } else if (badgeValue != "") {
            badge.setText(badgeValue)
        }
        val textColor = tabScreen.tabBarItemBadgeTextColor
        // Missing colours fall back to the Material 3 light error palette.
        badge.setBadgeTextColor(textColor ?: context.getColor(R_2.color.m3_sys_color_light_on_error))
        val backgroundColor = tabScreen.tabBarItemBadgeBackgroundColor
        badge.setBackgroundColor(backgroundColor ?: context.getColor(R_2.color.m3_sys_color_light_error))
    }
    /**
     * Only type 6 prints its list, as name{key=value, ...}; a node with a null name prints just
     * its value.
     */
    override fun toString(): String = if (type == 6) {
        val result = StringBuilder(32)
        result.append(listContent as String?)
        result.append('{')
        var numKeyValuePairs = 0
        var current = (key as EmojiProcessor).value as EmojiProcessor?
        while (current != null) {
            val value = current.key
            // The separator goes before every entry except the first; the counter only records
            // that one entry has been written.
            if (numKeyValuePairs > 0) result.append(", ") else numKeyValuePairs++
            val key = current.listContent as String?
            key?.let { result.append(key).append('=') }

            // Arrays are wrapped so deepToString handles primitive and nested arrays, then the
            // outer brackets are cut: intArrayOf(1, 2) gives "[[1, 2]]", printed as "[1, 2]".
            if (value != null && value.javaClass.isArray) {
                val detailString = Arrays.deepToString(arrayOf(value))
                result.append(detailString, 1, detailString.length - 1)
            } else result.append(value)
            current = current.value as EmojiProcessor?
        }
        result.append('}');result.toString()
    } else super.toString()
}
