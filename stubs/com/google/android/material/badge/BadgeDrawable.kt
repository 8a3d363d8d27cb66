// Stands in for Material's BadgeDrawable (an AAR): a tab badge's number or text, colours and visibility.
package com.google.android.material.badge

class BadgeDrawable {
    var isVisible = false
        private set
    var number: Int? = null
        private set
    var text: String? = null
        private set
    var badgeTextColor = 0
        private set
    var backgroundColor = 0
        private set

    fun setVisible(visible: Boolean) { isVisible = visible }
    fun setNumber(value: Int) { number = value }
    fun clearNumber() { number = null }
    fun setText(value: String) { text = value }
    fun clearText() { text = null }
    fun setBadgeTextColor(color: Int) { badgeTextColor = color }
    fun setBackgroundColor(color: Int) { backgroundColor = color }
}
