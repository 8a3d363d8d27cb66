package app.ui

import androidx.viewpager2.widget.ViewPager2

/** True while the pager is neither dragged nor settling. */
fun ViewPager2.isScrollIdle(): Boolean = scrollState == ViewPager2.SCROLL_STATE_IDLE
