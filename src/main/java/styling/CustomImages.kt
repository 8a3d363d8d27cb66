package styling

import android.widget.ImageView
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonCustomImageStates

/** Shows the custom art for the button's selected state, when the style gives one. */
fun ImageView.applyCustomImageStates(states: BlazePlayerButtonCustomImageStates?) {
    states ?: return
    val resId = if (isSelected) states.selectedImageResId ?: states.unselectedImageResId else states.unselectedImageResId
    setImageResource(resId)
}
