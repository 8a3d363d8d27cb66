// Stands in for AndroidX ConstraintLayout's ConstraintSet: a copy of a layout's constraints that is
// edited and then applied back to the layout.
package androidx.constraintlayout.widget;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {
    public static final int MATCH_CONSTRAINT = 0;
    public static final int WRAP_CONTENT = -2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int START = 6;
    public static final int END = 7;

    /** The constraints of one view: anchors by side ({target id, target side, margin}) and size. */
    public static final class Constraint {
        public final Map<Integer, int[]> anchors = new HashMap<>();
        public String dimensionRatio;
        public Integer width;
        public Integer height;
        public Integer visibility;
        public Float guidePercent;
        public Float widthPercent;
        public Float heightPercent;

        Constraint copy() {
            Constraint c = new Constraint();
            anchors.forEach((side, anchor) -> c.anchors.put(side, anchor.clone()));
            c.dimensionRatio = dimensionRatio;
            c.width = width;
            c.height = height;
            c.visibility = visibility;
            c.guidePercent = guidePercent;
            c.widthPercent = widthPercent;
            c.heightPercent = heightPercent;
            return c;
        }
    }

    private final Map<Integer, Constraint> constraints = new HashMap<>();

    public Constraint getConstraint(int viewId) {
        return constraints.computeIfAbsent(viewId, id -> new Constraint());
    }

    public void clone(ConstraintLayout layout) {
        constraints.clear();
        layout.constraints.forEach((id, c) -> constraints.put(id, c.copy()));
    }

    public void applyTo(ConstraintLayout layout) {
        layout.constraints.clear();
        constraints.forEach((id, c) -> layout.constraints.put(id, c.copy()));
        constraints.forEach((id, c) -> {
            android.view.View view = layout.findViewById(id);
            if (view != null && c.visibility != null) view.setVisibility(c.visibility);
        });
        layout.requestLayout();
    }

    public void clear(int viewId) {
        constraints.remove(viewId);
    }

    public void connect(int startId, int startSide, int endId, int endSide) {
        connect(startId, startSide, endId, endSide, 0);
    }

    public void connect(int startId, int startSide, int endId, int endSide, int margin) {
        getConstraint(startId).anchors.put(startSide, new int[]{endId, endSide, margin});
    }

    public void setDimensionRatio(int viewId, String ratio) {
        getConstraint(viewId).dimensionRatio = ratio;
    }

    public void constrainWidth(int viewId, int width) {
        getConstraint(viewId).width = width;
    }

    public void constrainHeight(int viewId, int height) {
        getConstraint(viewId).height = height;
    }

    /** Drops the view's constraint on one side. */
    public void clear(int viewId, int anchor) {
        getConstraint(viewId).anchors.remove(anchor);
    }

    /** The visibility the view takes when the set is applied. */
    public void setVisibility(int viewId, int visibility) {
        getConstraint(viewId).visibility = visibility;
    }

    /** Moves a guideline to a share of its parent's size. */
    public void setGuidelinePercent(int guidelineId, float ratio) {
        getConstraint(guidelineId).guidePercent = ratio;
    }

    /** Sizes a view to a share of its parent's width. */
    public void constrainPercentWidth(int viewId, float percent) {
        getConstraint(viewId).widthPercent = percent;
    }

    public void constrainPercentHeight(int viewId, float percent) {
        getConstraint(viewId).heightPercent = percent;
    }

    /**
     * q: an obfuscated member whose public name its callers do not reveal; they call it around
     * sizing a view. Here it makes sure the view has a constraint entry.
     */
    public void q(int viewId) {
        getConstraint(viewId);
    }
}
