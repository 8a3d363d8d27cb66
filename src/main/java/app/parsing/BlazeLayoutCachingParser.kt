/*
 * Translates string identifiers sent from JavaScript into Blaze SDK values: widget layout presets
 * and prefetch caching levels. The two lookups are independent, keep no state and can be called in
 * any order. Each is an exact, case-sensitive table match that returns null for any string it does
 * not list, leaving the caller to decide how to treat an unknown value.
 */
package app.parsing

import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * Holds only functions without shared state, so the single instance needs no setup before use.
 */
object BlazeLayoutCachingParser {
    /**
     * Returns the preset named by a dotted path that mirrors its location under
     * BlazeWidgetLayout.Presets, in the form widget, then Grid or Row, then preset name; for
     * example "VideosWidget.Grid.twoColumnsVerticalRectangles" returns
     * Presets.VideosWidget.Grid.twoColumnsVerticalRectangles.
     */
    fun parseWidgetLayout(value: String): BlazeWidgetLayout? {
        // Not every combination of widget, arrangement and name is listed: circles exists only for
        // StoriesWidget.Row, and verticalAnimatedThumbnailsRectangles only for the Moments and
        // Videos rows, so "StoriesWidget.Row.verticalAnimatedThumbnailsRectangles" returns null,
        // as does any change of case such as "storieswidget.Row.circles". Branch order carries no
        // meaning because every key is distinct; supporting another preset means adding a branch
        // with its path here, or the new name comes back as null.
        return when (value) {
            "MomentsWidget.Grid.singleItemHorizontalRectangle" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.singleItemHorizontalRectangle
            "MomentsWidget.Grid.singleItemVerticalRectangle" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.singleItemVerticalRectangle
            "VideosWidget.Grid.twoColumnsVerticalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.twoColumnsVerticalRectangles
            "StoriesWidget.Row.horizontalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Row.horizontalRectangles
            "MomentsWidget.Row.singleItemVerticalRectangle" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Row.singleItemVerticalRectangle
            "MomentsWidget.Grid.threeColumnsHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.threeColumnsHorizontalRectangles
            "VideosWidget.Grid.twoColumnsHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles
            "StoriesWidget.Grid.singleItemVerticalRectangle" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.singleItemVerticalRectangle
            "VideosWidget.Grid.singleItemVerticalRectangle" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.singleItemVerticalRectangle
            "StoriesWidget.Grid.oneColumnHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.oneColumnHorizontalRectangles
            "StoriesWidget.Grid.threeColumnsHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.threeColumnsHorizontalRectangles
            "StoriesWidget.Row.singleItemHorizontalRectangle" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Row.singleItemHorizontalRectangle
            "VideosWidget.Grid.threeColumnsHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.threeColumnsHorizontalRectangles
            "StoriesWidget.Row.verticalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Row.verticalRectangles
            "VideosWidget.Grid.singleItemHorizontalRectangle" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.singleItemHorizontalRectangle
            "VideosWidget.Row.singleItemVerticalRectangle" ->
                BlazeWidgetLayout.Presets.VideosWidget.Row.singleItemVerticalRectangle
            "VideosWidget.Grid.threeColumnsVerticalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.threeColumnsVerticalRectangles
            "MomentsWidget.Grid.twoColumnsHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.twoColumnsHorizontalRectangles
            "StoriesWidget.Grid.twoColumnsVerticalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.twoColumnsVerticalRectangles
            "StoriesWidget.Grid.twoColumnsHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.twoColumnsHorizontalRectangles
            "MomentsWidget.Grid.oneColumnHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.oneColumnHorizontalRectangles
            "MomentsWidget.Row.verticalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Row.verticalRectangles
            "StoriesWidget.Row.circles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Row.circles
            "MomentsWidget.Row.singleItemHorizontalRectangle" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Row.singleItemHorizontalRectangle
            "VideosWidget.Row.verticalAnimatedThumbnailsRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Row.verticalAnimatedThumbnailsRectangles
            "MomentsWidget.Grid.threeColumnsVerticalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.threeColumnsVerticalRectangles
            "StoriesWidget.Grid.singleItemHorizontalRectangle" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.singleItemHorizontalRectangle
            "StoriesWidget.Grid.threeColumnsVerticalRectangles" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Grid.threeColumnsVerticalRectangles
            "MomentsWidget.Row.verticalAnimatedThumbnailsRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Row.verticalAnimatedThumbnailsRectangles
            "VideosWidget.Grid.oneColumnHorizontalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Grid.oneColumnHorizontalRectangles
            "VideosWidget.Row.singleItemHorizontalRectangle" ->
                BlazeWidgetLayout.Presets.VideosWidget.Row.singleItemHorizontalRectangle
            "VideosWidget.Row.horizontalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Row.horizontalRectangles
            "MomentsWidget.Row.horizontalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Row.horizontalRectangles
            "StoriesWidget.Row.singleItemVerticalRectangle" ->
                BlazeWidgetLayout.Presets.StoriesWidget.Row.singleItemVerticalRectangle
            "VideosWidget.Row.verticalRectangles" ->
                BlazeWidgetLayout.Presets.VideosWidget.Row.verticalRectangles
            "MomentsWidget.Grid.twoColumnsVerticalRectangles" ->
                BlazeWidgetLayout.Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles
            else -> null
        }
    }

    /**
     * Maps the four caching level names to their BlazeCachingLevel constants; the name must be
     * uppercase exactly as listed.
     */
    fun parseCachingLevel(value: String): BlazeCachingLevel? {
        // For example "HIGH" returns BlazeCachingLevel.HIGH, while "high" or " HIGH" with a
        // leading space returns null, so a caller wanting DEFAULT as a fallback has to apply it
        // itself.
        return when (value) {
            "DEFAULT" -> BlazeCachingLevel.DEFAULT
            "EXTREME" -> BlazeCachingLevel.EXTREME
            "LOW" -> BlazeCachingLevel.LOW
            "HIGH" -> BlazeCachingLevel.HIGH
            else -> null
        }
    }
}
