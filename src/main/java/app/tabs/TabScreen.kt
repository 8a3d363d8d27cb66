package app.tabs

import android.graphics.drawable.Drawable

/** A screen of the bottom tab bar: its title, icon, and optional badge with colours. */
class TabScreen(
    val tabTitle: String?,
    val icon: Drawable?,
    val badgeValue: String? = null,
    val tabBarItemBadgeTextColor: Int? = null,
    val tabBarItemBadgeBackgroundColor: Int? = null,
)
