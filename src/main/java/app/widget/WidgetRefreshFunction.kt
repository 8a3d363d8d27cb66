/*
 * Records measured thumbnail and widget dimensions on a moments, stories or videos widget, then
 * asks ChipStyleMerger to refresh that widget's view model. The widget and its kind are fixed at
 * construction; each invocation picks a branch by contentKind, casts the widget and its view model
 * to the matching concrete types, and writes the sizes onto the widget as strings. Those strings
 * are read back together with the widget's thumbnail and widget types and passed to the refresh.
 * The view model's loading flag gates the refresh, so calls made while it is set only update the
 * stored strings.
 */
package app.widget

import com.ixsafen.blazesdk.features.moments.widgets.base.MomentsWidgetViewModel as MomentsViewModel
import app.stories.viewmodel.StoriesViewModel
import videoplayer.VideosViewModel
import app.analytics.ChipStyleMerger

import com.ixsafen.blazesdk.analytics.enums.ContentType
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget


// contentKind: 0 = moments widget, 1 = stories widget, anything else = videos widget
class WidgetRefreshFunction(
    @JvmField val widget: BlazeBaseWidget<*>,
    @JvmField val contentKind: Int,
) : Function5<Int, Int, Float, Int, Int, Unit> {
    /**
     * Arguments are positional: thumbnail width, height, aspect ratio, widget width, widget
     * height, as the widget's list adapter passes them.
     */
    override fun invoke(a: Int, b: Int, c: Float, d: Int, e: Int) {
        // The three branches differ only in widget, view model and content types and in which list
        // they read, so changes to formatting or refresh arguments must be repeated in each.
        when (contentKind) {
            0 -> {
                // Throws ClassCastException if contentKind 0 was paired with a widget that is not
                // a BlazeBaseMomentsWidget; the other branches cast the same way.
                val moments = widget as BlazeBaseMomentsWidget
                val thumbWidth = a as Int
                val thumbHeight = b as Int
                val aspectRatio = c as Float?
                val widgetWidth = d as Int
                val widgetHeight = e as Int
                // Sizes are width and height joined by an uppercase X: a=120, b=200 gives 120X200,
                // and d=1080, e=400 later gives a widgetSize of 1080X400.
                moments.thumbnailSize = "${thumbWidth}X$thumbHeight"
                // The ratio is stored through Float's string form, so c=0.6f becomes 0.6 and
                // c=1.0f becomes 1.0.
                moments.thumbnailAspectRatio = "$aspectRatio"
                moments.widgetSize = "${widgetWidth}X$widgetHeight"
                val vm = moments.viewModel as MomentsViewModel
                // Arguments for the refresh are read back from the widget after the writes above,
                // so they carry whatever its properties hold at this point.
                val thumbSize = moments.thumbnailSize
                val thumbRatio = moments.thumbnailAspectRatio
                val thumbType = moments.thumbnailType
                val wdgSize = moments.widgetSize
                val wdgType = moments.widgetType
                // The flag is set before refresh is called, so any later invocation skips the
                // refresh until something else clears it; this function never resets it.
                if (!vm.loading) {
                    vm.loading = true
                    // A null moments list counts as 0 items with an empty id list; moments() is
                    // called twice, once for the count and once for the ids.
                    ChipStyleMerger.refresh(
                        vm, thumbSize, thumbRatio, thumbType, vm.moments()?.size ?: 0,
                        wdgSize, vm.moments()?.map { it.id } ?: emptyList(), vm.widgetId(),
                        wdgType, ContentType.MOMENT, vm.sourceScreen()
                    )
                }
            }
            1 -> {
                // Throws ClassCastException unless the widget is a BlazeBaseStoryWidget.
                val stories = widget as BlazeBaseStoryWidget
                val thumbWidth = a as Int
                val thumbHeight = b as Int
                val aspectRatio = c as Float?
                val widgetWidth = d as Int
                val widgetHeight = e as Int
                stories.thumbnailSize = "${thumbWidth}X$thumbHeight"
                stories.thumbnailAspectRatio = "$aspectRatio"
                stories.widgetSize = "${widgetWidth}X$widgetHeight"
                val vm = stories.viewModel as StoriesViewModel
                val thumbSize = stories.thumbnailSize
                val thumbRatio = stories.thumbnailAspectRatio
                val thumbType = stories.thumbnailType
                val wdgSize = stories.widgetSize
                val wdgType = stories.widgetType
                if (!vm.loading) {
                    vm.loading = true
                    // Count and ids come from stories(), with the same null fallback, and are
                    // tagged ContentType.STORY.
                    ChipStyleMerger.refresh(
                        vm, thumbSize, thumbRatio, thumbType, vm.stories()?.size ?: 0,
                        wdgSize, vm.stories()?.map { it.id } ?: emptyList(), vm.widgetId(),
                        wdgType, ContentType.STORY, vm.sourceScreen()
                    )
                }
            }
            else -> {
                // Any contentKind other than 0 or 1 lands here and throws ClassCastException
                // unless the widget is a BlazeBaseVideosWidget.
                val videos = widget as BlazeBaseVideosWidget
                val thumbWidth = a as Int
                val thumbHeight = b as Int
                val aspectRatio = c as Float?
                val widgetWidth = d as Int
                val widgetHeight = e as Int
                videos.thumbnailSize = "${thumbWidth}X$thumbHeight"
                videos.thumbnailAspectRatio = "$aspectRatio"
                videos.widgetSize = "${widgetWidth}X$widgetHeight"
                val vm = videos.viewModel as VideosViewModel
                val thumbSize = videos.thumbnailSize
                val thumbRatio = videos.thumbnailAspectRatio
                val thumbType = videos.thumbnailType
                val wdgSize = videos.widgetSize
                val wdgType = videos.widgetType
                if (!vm.loading) {
                    vm.loading = true
                    // Count and ids come from videos(), with the same null fallback, and are
                    // tagged ContentType.VIDEO.
                    ChipStyleMerger.refresh(
                        vm, thumbSize, thumbRatio, thumbType, vm.videos()?.size ?: 0,
                        wdgSize, vm.videos()?.map { it.id } ?: emptyList(), vm.widgetId(),
                        wdgType, ContentType.VIDEO, vm.sourceScreen()
                    )
                }
            }
        }
    }
}
