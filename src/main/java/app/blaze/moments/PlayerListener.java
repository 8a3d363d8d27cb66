/*
 * Gesture listener for a MomentsFragment: a reset does nothing, and a swipe is reported through
 * the fragment as a player slide event of the swipe kind.
 */
package app.blaze.moments;

import app.blaze.gestures.GestureListener;
import com.ixsafen.blazesdk.players.models.B_2;

public final class PlayerListener implements GestureListener {
    public final MomentsFragment this$0;

    public PlayerListener(MomentsFragment momentsFragment) {
        this.this$0 = momentsFragment;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onSwipe() {
        int unused = MomentsFragment.REQUEST_CODE;
        MomentsFragment momentsFragment = this.this$0;
        momentsFragment.getViewModel();
        momentsFragment.trackPlayerSlideEvent(B_2.SWIPE);
    }
}
