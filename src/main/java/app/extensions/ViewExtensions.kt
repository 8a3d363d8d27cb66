/*
 * Tells whether a view lays out right to left, by comparing its layout direction.
 */
package app.extensions

import android.view.View

fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL
