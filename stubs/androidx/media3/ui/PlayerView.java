// Stands in for Media3's PlayerView: a frame showing a player, with an overlay that ad views go in.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private final FrameLayout adOverlay;
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adOverlay = new FrameLayout(context);
        addView(adOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public ViewGroup getAdViewGroup() {
        return adOverlay;
    }
}
