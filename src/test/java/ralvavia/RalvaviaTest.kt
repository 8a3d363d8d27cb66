/*
 * Checks how SlideAdapter binds SlideItem values and how SlideDiffCallback compares them. A
 * RecyclerView is laid out at 1080x1920 and given two slides. The test then reads back the header
 * and description text, the text size in sp, colours resolved from resource ids, the background
 * colour and the default typeface.
 */
package ralvavia

import android.app.Application
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorririo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import slidemodels.SlideItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RalvaviaTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * As the assertions below read them, TextStyle takes the text, a size in sp and a colour
     * resource id.
     */
    private val header = SlideItem.TextStyle("Swipe up", 24f, android.R.color.white)
    private val slide = SlideItem(android.R.color.black, header, SlideItem.TextStyle("for the next video", 14f, android.R.color.darker_gray))

    @Test
    fun slidesAreShownWithTheirTextsSizesAndColours() {
        val list = RecyclerView(context)
        val adapter = SlideAdapter()
        list.adapter = adapter
        // The second slide differs only in its header text, so its view can be told apart from the
        // first.
        adapter.submitList(listOf(slide, slide.copy(headerStyle = header.copy(text = "Tap"))))
        // The list is laid out by hand at a phone-sized frame before its children are read.
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.childCount)
        val first = list.getChildAt(0)
        val title = first.requireViewById<TextView>(R.id.blazeFirstTimeSlideHeader)
        val body = first.requireViewById<TextView>(R.id.blazeFirstTimeSlideDescription)
        assertEquals("Swipe up", title.text.toString())
        assertEquals("for the next video", body.text.toString())
        // Converts 24 sp to pixels with the current display metrics, which is the unit textSize
        // reports.
        val sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, context.resources.displayMetrics)
        assertEquals(sp, title.textSize, 0.01f)
        assertEquals(context.getColor(android.R.color.white), title.currentTextColor)
        // The slide's background colour is set on the view with id background, as a ColorDrawable.
        assertEquals(context.getColor(android.R.color.black), (first.requireViewById<android.view.View>(R.id.background).background as ColorDrawable).color)
        assertSame(Typeface.DEFAULT, title.typeface)
        assertEquals("Tap", list.getChildAt(1).requireViewById<TextView>(R.id.blazeFirstTimeSlideHeader).text.toString())
    }

    @Test
    fun slidesDifferByFullEquality() {
        // Two copies with equal fields count as the same item, so items are compared by value, not
        // by reference.
        assertTrue(SlideDiffCallback.areItemsTheSame(slide, slide.copy()))
        // Changing any field, even just the background, makes them different items.
        assertFalse(SlideDiffCallback.areItemsTheSame(slide, slide.copy(backgroundResId = android.R.color.white)))
        assertFalse(SlideDiffCallback.areContentsTheSame(slide, slide.copy(headerStyle = header.copy(textSize = 20f))))
    }
}
