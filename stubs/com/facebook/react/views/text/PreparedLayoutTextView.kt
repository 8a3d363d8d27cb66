// Stands in for React Native's PreparedLayoutTextView: a view drawing a prepared text Layout (field a),
// with a selection range (c sets it, a clears it).
package com.facebook.react.views.text

import android.content.Context
import android.text.Layout
import android.view.View

class PreparedLayout(@JvmField val a: Layout)

class PreparedLayoutTextView(context: Context) : View(context) {
    var preparedLayout: PreparedLayout? = null

    val text: CharSequence?
        get() = preparedLayout?.a?.text

    var selectionStart = -1
        private set
    var selectionEnd = -1
        private set

    fun c(start: Int, end: Int) {
        selectionStart = start
        selectionEnd = end
        invalidate()
    }

    fun a() {
        selectionStart = -1
        selectionEnd = -1
        invalidate()
    }
}
