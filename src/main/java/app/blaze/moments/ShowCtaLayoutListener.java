/*
 * One-shot layout listener that places the player's icon and text containers once the CTA button's
 * measured position is known. After a layout pass it checks whether the CTA's top lies at least
 * margin below the player's bottom; if so both containers are pinned to the player's bottom with
 * offset, otherwise the style's positioning is used, and in both cases CTA visibility is applied
 * before the constraints are written back.
 */
package app.blaze.moments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle;

import binding.MomentsPlayerBinding;

public final class ShowCtaLayoutListener implements View.OnLayoutChangeListener {
  public final MomentsPlayerBinding layoutHolder;

  public final int margin;

  public final MomentsPlayerViewHolder layoutHelper;

  public final BlazeMomentsPlayerStyle playerStyle;

  public final boolean showBottomButtons;

  public final int offset;

  public ShowCtaLayoutListener(MomentsPlayerBinding layoutHolder, int margin, int offset, MomentsPlayerViewHolder layoutHelper, BlazeMomentsPlayerStyle playerStyle, boolean showBottomButtons) {
    this.layoutHolder = layoutHolder;
    this.margin = margin;
    this.offset = offset;
    this.layoutHelper = layoutHelper;
    this.playerStyle = playerStyle;
    this.showBottomButtons = showBottomButtons;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Unregisters itself before doing any work, so the fit decision is made once per registration
    // and not redone on each later layout.
    view.removeOnLayoutChangeListener(this);
    ConstraintSet constraintSet = new ConstraintSet();
    // Starts from the layout's current constraints, so only the connections set below change.
    constraintSet.clone(this.layoutHolder.layoutElements);
    // Pin the icons and text to the player's bottom when the CTA fits below the player, otherwise use the style's positioning.
    if (this.layoutHolder.blazeMomentsCtaButton.getTop() >= this.layoutHolder.blazePlayerContainer.getBottom() + this.margin) {
      // Side 4 is ConstraintSet.BOTTOM, so both bottoms align with the player's, shifted by
      // offset.
      constraintSet.connect(this.layoutHolder.blazeMomentsIconsContainer.getId(), 4, this.layoutHolder.blazePlayerContainer.getId(), 4, this.offset);
      constraintSet.connect(this.layoutHolder.blazeMomentsTextContainer.getId(), 4, this.layoutHolder.blazePlayerContainer.getId(), 4, this.offset);
      // 7 is ConstraintSet.END, passed with the player container's id to the helper.
      this.layoutHelper.applyCtaHorizontalConstraint(constraintSet, this.playerStyle, this.layoutHolder.blazePlayerContainer.getId(), 7);
    } else {
      // Reached when the CTA top is less than margin below the player's bottom, e.g. player bottom
      // 1000, margin 24 and CTA top 1010, since 1010 is below 1024.
      MomentsPlayerViewHolder.applyPositionedCtaLayout(this.layoutHelper, constraintSet, this.playerStyle, this.showBottomButtons);
    } 
    // Runs after either branch, so visibility is set on the constraints that positioning produced.
    this.layoutHelper.applyCtaVisibility(constraintSet, this.showBottomButtons);
    constraintSet.applyTo(this.layoutHolder.layoutElements);
  }
}
