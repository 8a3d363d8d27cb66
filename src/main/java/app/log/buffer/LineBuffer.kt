package app.log.buffer

import java.text.SimpleDateFormat

class LineBuffer {
    var text: String = ""
    var dateFormat: SimpleDateFormat? = null

    /**
     * Removes and returns the next part of the buffered text.
     *
     * @param maxLength length of the prefix searched for a line break, or -1 to
     * take the whole text. Without a line break in that prefix the whole text is taken.
     */
    @Synchronized
    fun drainLine(maxLength: Int): String {
        val nextLineIndex: Int
        if (maxLength == -1 || text.length <= maxLength) {
            nextLineIndex = text.length - 1
        } else {
            val firstNewline = text.substring(0, maxLength).indexOf("\n")
            nextLineIndex = if (firstNewline == -1) text.length - 1 else firstNewline
        }
        var line: String
        // Also covers empty text: both sides are -1, so an empty string is returned.
        if (nextLineIndex == text.length - 1) {
            line = text
            text = ""
        } else {
            // Example: text "ab\ncd", maxLength 4 returns "ab" and keeps "cd"; the line break is
            // dropped.
            line = text.substring(0, nextLineIndex)
            text = text.substring(nextLineIndex + 1)
        }
        return line
    }
}
