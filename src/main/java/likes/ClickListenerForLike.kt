package likes

import android.view.View
import android.widget.ImageView
import com.ixsafen.blazesdk.custom_views.BlazeLikeView
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import styling.applyCustomImageStates

/**
 * A tap on a moment's like button: the moment is liked or unliked, the button and count follow at
 * once, and [onLikeClicked] is told with the moment.
 */
class ClickListenerForLike(
    private val likes: MomentModel,
    private val likeButton: ImageView,
    private val style: IPlayerItemButtonStyle,
    private val likesContainer: BlazeLikeView,
    private val onLikeClicked: (Any?) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        likes.isLiked = !likes.isLiked
        likes.likesCount = maxOf(0, likes.likesCount + if (likes.isLiked) 1 else -1)
        likeButton.isSelected = likes.isLiked
        likeButton.applyCustomImageStates(style.customImage)
        val countView = likesContainer.binding.blazeLikesCount
        countView.text = likes.likesCount.toString()
        countView.visibility = if (likes.likesCount > 0) View.VISIBLE else View.INVISIBLE
        onLikeClicked(likes)
    }
}
