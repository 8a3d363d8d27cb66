/*
 * Robolectric tests for WidgetItemCustomView's badge and duration styling and for
 * CornerRadiusTransformation. A style is applied first and the target container is laid out
 * afterwards, since the corner radius follows the laid-out size. The tests then read the resulting
 * GradientDrawable's corner radii and color, and the image views' visibility and drawable.
 */
package com.ixsafen.blazesdk

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemDurationElementStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import app.view.WeakViewRef
import com.ixsafen.blazesdk.widgets.ui.WidgetItemCustomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import transformations.CornerRadiusTransformation

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlazesdkWidgetItemTest {
    /**
     * The activity and item are built for each test instance, so every test styles a fresh item.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val item = WidgetItemCustomView(activity)

    /**
     * Laying out with explicit bounds is the step after which the tests expect the applied style
     * to show.
     */
    private fun layOut(view: View, width: Int, height: Int) {
        view.layout(0, 0, width, height)
    }

    @Test
    fun badgeIsStyledAfterItsFirstLayoutOnly() {
        val style = BlazeWidgetItemBadgeStateStyle().apply {
            backgroundColor = Color.RED
            cornerRadiusRatio = 0.5f
            backgroundImageResId = android.R.drawable.ic_delete
        }
        item.applyBadgeStyle(style)
        val badge = item.views.badgeContainer
        // With a ratio of 0.5 and a 40 by 24 box, the expected radius is 12, half of 24.
        layOut(badge, 40, 24)

        val background = badge.background as GradientDrawable
        assertEquals(12f, background.cornerRadii!![0])
        assertEquals(View.VISIBLE, item.views.blazeWidgetItemBadgeImage.visibility)
        assertNotNull(item.views.blazeWidgetItemBadgeImage.drawable)

        // A later layout at another size must not rebuild the background. The same drawable stays,
        // so the radius from the first layout is kept.
        layOut(badge, 80, 80)
        assertSame(background, badge.background)
    }

    @Test
    fun badgeWithoutImageHidesItAndUsesFixedRadius() {
        // A fixed cornerRadius in dp is converted to pixels. With no image resource set, the badge
        // image ends up GONE.
        item.applyBadgeStyle(BlazeWidgetItemBadgeStateStyle().apply { cornerRadius = BlazeDp(3) })
        layOut(item.views.badgeContainer, 40, 24)

        assertEquals(View.GONE, item.views.blazeWidgetItemBadgeImage.visibility)
        assertEquals(BlazeDp(3).toPx.toFloat(), (item.views.badgeContainer.background as GradientDrawable).cornerRadii!![0])
    }

    @Test
    fun durationKeepsImageVisibilityAndClearsImageWithoutSource() {
        // Unlike the badge, a duration style without an image keeps the image view VISIBLE and
        // only clears its drawable.
        item.applyDurationStyle(BlazeWidgetItemDurationElementStateStyle().apply { borderWidth = BlazeDp(1) })
        layOut(item.views.durationContainer, 30, 10)

        assertEquals(View.VISIBLE, item.views.blazeWidgetItemDurationImage.visibility)
        assertNull(item.views.blazeWidgetItemDurationImage.drawable)
    }

    @Test
    fun boundVideoItemStylesItsDurationFromTheLayout() {
        val layout = BlazeWidgetLayout().apply { widgetItemStyle.duration.unreadState.backgroundColor = Color.RED }
        // Binding a VideoModel takes the duration style from layout.widgetItemStyle.duration, and
        // here the unreadState color shows. A duration of 65 seconds is shown as "1:05".
        item.initVariables(WeakViewRef(View(activity)), VideoModel("v1", duration = 65.0), BlazeViewType.ROW_VIEW, layout, { _, _, _, _, _ -> }, "item")
        layOut(item.views.durationContainer, 30, 10)

        assertEquals("1:05", item.views.blazeWidgetItemDurationText.text.toString())
        assertEquals(Color.RED, (item.views.durationContainer.background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun cornerTransformationClearsTheCorners() {
        val source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // A 10 px corner radius is applied to a 20 by 20 blue bitmap. The size is kept, the corner
        // pixel becomes transparent and the centre pixel stays blue.
        val rounded = CornerRadiusTransformation(10f).transform(source)
        assertEquals(20, rounded.width)
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0))
        assertEquals(Color.BLUE, rounded.getPixel(10, 10))
    }
}
