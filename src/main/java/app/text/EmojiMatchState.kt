package app.text

import app.emoji.EmojiNode

/**
 * Where a scan stands in the emoji trie: state 1 is idle, 2 is inside a sequence. flushNode holds the
 * node of the last emoji found.
 */
class EmojiMatchState(private val rootNode: EmojiNode) {
    var state = 1
    var currentNode: EmojiNode = rootNode
    var flushNode: EmojiNode? = null
    var matchCount = 0
    var lastCodePoint = 0

    fun reset() {
        state = 1
        currentNode = rootNode
        matchCount = 0
    }

    /** A lone code point counts as an emoji if it is one by default or was followed by U+FE0F. */
    fun isSingleMatchValid(): Boolean = currentNode.rasterizer?.isDefaultEmoji == true || lastCodePoint == 0xFE0F
}
