// Stands in for AndroidX RecyclerView (an AAR): the list view, its adapter, state and item decorations.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;

    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Children are laid out in adapter order here, so a child's index is its adapter position. */
    public int getChildAdapterPosition(View child) {
        return child.getParent() == this ? indexOfChild(child) : NO_POSITION;
    }

    public abstract static class Adapter<VH> {
        public abstract int getItemCount();
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }
}
