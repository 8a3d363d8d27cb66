/*
 * RecyclerView adapter that shows SlideItem objects. Every view type gets a SlideViewHolder over a
 * freshly inflated SlideBinding. Binding copies one item's background, header and description
 * text, text sizes, colors and fonts onto that holder's views. List updates go through ListAdapter
 * with SlideDiffCallback.
 */
package ralvavia

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import slidemodels.SlideItem
import typefaceutils.setTypefaceFromResource
import viewbindings.SlideBinding

class SlideAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(SlideDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored. attachToParent is false because RecyclerView adds the item view to
        // the parent itself.
        val binding = SlideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SlideViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SlideViewHolder).run {
            // Both casts throw if the holder or the list entry is of another type, since the
            // adapter's list is typed Any.
            val item = getItem(position) as SlideItem

            with(binding) {
                background.setBackgroundResource(item.backgroundResId)

                blazeFirstTimeSlideHeader.run {
                    setText(item.headerStyle.text)
                    textSize = item.headerStyle.textSize
                }

                blazeFirstTimeSlideDescription.run {
                    setText(item.descriptionStyle.text)
                    textSize = item.descriptionStyle.textSize

                }

                with(root) {
                    // getColor turns the color resource ids into color ints, using the root view's
                    // context.
                    blazeFirstTimeSlideHeader.setTextColor(root.context.getColor(item.headerStyle.textColorResId))
                    blazeFirstTimeSlideDescription.setTextColor(root.context.getColor(item.descriptionStyle.textColorResId))
                    // Fonts are applied after text and colors, and Typeface.DEFAULT is passed as
                    // defaultTypeface for both views.
                    blazeFirstTimeSlideDescription.setTypefaceFromResource(
                        item.descriptionStyle.fontResId,
                        defaultTypeface = Typeface.DEFAULT
                    )
                    blazeFirstTimeSlideHeader.setTypefaceFromResource(
                        item.headerStyle.fontResId,
                        defaultTypeface = Typeface.DEFAULT
                    )
                }
            }
        }

    }


}
