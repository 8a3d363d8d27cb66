// Stands in for AndroidX ConstraintLayout (an AAR): a layout holding the constraints a ConstraintSet
// applied to its children. Children are placed as in a FrameLayout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

public class ConstraintLayout extends FrameLayout {
    final Map<Integer, ConstraintSet.Constraint> constraints = new HashMap<>();

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
