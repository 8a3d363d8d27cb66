/*
 * One-shot layout listener that rebuilds the player's CTA constraints after the next layout pass
 * of the view it is registered on. It copies the current constraints of the binding's
 * layoutElements, lets the view holder apply the style's CTA positioning and then the CTA
 * visibility for showCta, and writes the result back to the same layout.
 */
package app.blaze.moments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle;

import binding.MomentsPlayerBinding;

public final class RelayoutLayoutListener
implements View.OnLayoutChangeListener {
    public final MomentsPlayerBinding container;
    public final MomentsPlayerViewHolder layoutHelper;
    public final BlazeMomentsPlayerStyle playerStyle;
    public final boolean showCta;

    public RelayoutLayoutListener(MomentsPlayerBinding binding, MomentsPlayerViewHolder layoutHelper, BlazeMomentsPlayerStyle playerStyle, boolean showCta) {
        this.container = binding;
        this.layoutHelper = layoutHelper;
        this.playerStyle = playerStyle;
        this.showCta = showCta;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes each registration run once, so later layouts don't reapply
        // the constraints.
        view.removeOnLayoutChangeListener(this);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.container.layoutElements);
        MomentsPlayerViewHolder.applyPositionedCtaLayout(this.layoutHelper, constraintSet, this.playerStyle, this.showCta);
        this.layoutHelper.applyCtaVisibility(constraintSet, this.showCta);
        constraintSet.applyTo(this.container.layoutElements);
    }
}
