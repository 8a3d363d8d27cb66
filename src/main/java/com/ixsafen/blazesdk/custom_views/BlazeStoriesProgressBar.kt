package com.ixsafen.blazesdk.custom_views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerProgressBarStyle

/**
 * The segmented progress bar of a story: one segment per page, filled as the page plays.
 */
class BlazeStoriesProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val segments = mutableListOf<Segment>()

    /** The segment of the page now playing; the segments before it read full and those after it empty. */
    var currentIndex = 0
        set(value) {
            field = value
            segments.forEachIndexed { i, segment -> if (i != value) segment.updateProgress(if (i < value) 1L else 0L, 1L) }
        }

    init {
        orientation = HORIZONTAL
    }

    fun addSegment(style: BlazeStoryPlayerProgressBarStyle?) {
        val segment = Segment(context, style)
        segments += segment
        addView(segment.binding.progressIndicator, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun selectSegment(index: Int) {
        currentIndex = index
        segments.forEachIndexed { i, segment -> segment.binding.progressIndicator.isSelected = i == index }
    }

    class Segment(context: Context, style: BlazeStoryPlayerProgressBarStyle?) {
        val binding = SegmentBinding(
            ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                max = 1000
                if (style != null) {
                    progressTintList = ColorStateList.valueOf(style.progressColor)
                    progressBackgroundTintList = ColorStateList.valueOf(style.backgroundColor)
                }
            },
        )

        /** Fills the segment by the share of [duration] played; no duration leaves it empty. */
        fun updateProgress(progress: Long, duration: Long) {
            val bar = binding.progressIndicator
            bar.progress = if (duration <= 0L) 0 else (progress * bar.max / duration).coerceIn(0L, bar.max.toLong()).toInt()
        }
    }

    class SegmentBinding(val progressIndicator: ProgressBar)
}
