// Stands in for Material's BottomNavigationView (an AAR): a menu of tab items, each with an optional badge.
package com.google.android.material.bottomnavigation

import android.content.Context
import android.view.Menu
import android.widget.FrameLayout
import android.widget.PopupMenu
import com.google.android.material.badge.BadgeDrawable

class BottomNavigationView(context: Context) : FrameLayout(context) {
    val menu: Menu = PopupMenu(context, this).menu
    private val badges = HashMap<Int, BadgeDrawable>()

    fun getBadge(index: Int): BadgeDrawable? = badges[index]

    fun getOrCreateBadge(index: Int): BadgeDrawable = badges.getOrPut(index) { BadgeDrawable() }
}
