// Stands in for AndroidX ConstraintLayout's Guideline (an AAR): an invisible line at a distance from
// its parent's start or end.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    public int guideBegin = -1;
    public int guideEnd = -1;

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setGuidelineBegin(int margin) {
        guideBegin = margin;
    }

    public void setGuidelineEnd(int margin) {
        guideEnd = margin;
    }
}
