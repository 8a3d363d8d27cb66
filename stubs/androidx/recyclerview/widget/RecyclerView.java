// Stands in for AndroidX RecyclerView (an AAR): the list view, its adapter, view holders, state and item
// decorations, layout manager. This stand-in creates and binds one holder per item, in adapter order, at the first layout
// after the adapter is set or reports a change, and recycles the old holders first. Children are placed as the layout
// manager arranges them (a horizontal row, or rows of spanCount columns), each inset by its decorations' offsets.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private boolean dirty;
    private boolean populated;
    private final List<Rect> cells = new ArrayList<>();

    private LayoutManager layoutManager;
    private final List<ItemDecoration> itemDecorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /** Scrolls the content and tells the scroll listeners by how much. */
    @Override
    public void scrollBy(int x, int y) {
        // Unlike RecyclerView, which scrolls through its layout manager by moving children and
        // reports only the distance consumed, this shifts the whole view's scroll offset and
        // always reports the full requested amount.
        super.scrollBy(x, y);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, x, y);
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        itemDecorations.add(decoration);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        itemDecorations.remove(decoration);
        requestLayout();
    }

    public int getItemDecorationCount() {
        return itemDecorations.size();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        return itemDecorations.get(index);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            recycleAll();
            this.adapter.recyclerView = null;
            this.adapter.onDetachedFromRecyclerView(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            this.adapter.onAttachedToRecyclerView(this);
            markDirty();
        }
    }

    void markDirty() {
        dirty = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Rect content = arrange(MeasureSpec.getSize(widthSpec), heightSpec);
        setMeasuredDimension(resolveSize(content.right, widthSpec), resolveSize(content.bottom, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dirty && adapter != null) populate();
        arrange(right - left, MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect cell = cells.get(i);
            child.layout(cell.left, cell.top, cell.left + child.getMeasuredWidth(), cell.top + child.getMeasuredHeight());
        }
        // As after any layout that changed the items, the scroll listeners hear of a (0, 0) scroll.
        if (populated) {
            populated = false;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, 0, 0);
        }
    }

    /**
     * Measures each child for its cell (a horizontal list: the full height, any width; otherwise a column of the width),
     * less its decorations' offsets, and keeps where it goes in {@link #cells}; returns the content's size.
     */
    private Rect arrange(int width, int heightSpec) {
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int cellWidthSpec = horizontal ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(width / span, MeasureSpec.EXACTLY);
        int cellHeightSpec = horizontal ? heightSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Rect content = new Rect();
        int rowTop = 0;
        cells.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : itemDecorations) {
                Rect one = new Rect();
                // Each decoration gets a fresh, empty State on every call, while RecyclerView
                // passes its own State, which reports the item count and other layout data.
                decoration.getItemOffsets(one, child, this, new State());
                offsets.set(offsets.left + one.left, offsets.top + one.top, offsets.right + one.right, offsets.bottom + one.bottom);
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(cellWidthSpec, offsets.left + offsets.right, params.width),
                    getChildMeasureSpec(cellHeightSpec, offsets.top + offsets.bottom, params.height));
            int column = i % span;
            if (!horizontal && column == 0) rowTop = content.bottom;
            int cellLeft = horizontal ? content.right : column * (width / span);
            cells.add(new Rect(cellLeft + offsets.left, rowTop + offsets.top, 0, 0));
            content.right = Math.max(content.right, cellLeft + offsets.left + child.getMeasuredWidth() + offsets.right);
            content.bottom = Math.max(content.bottom, rowTop + offsets.top + child.getMeasuredHeight() + offsets.bottom);
        }
        return content;
    }

    /** Children are laid out in adapter order here, so a child's index is its adapter position. */
    public int getChildAdapterPosition(View child) {
        return child.getParent() == this ? indexOfChild(child) : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    private void recycleAll() {
        for (ViewHolder holder : holders) adapter.onViewRecycled(holder);
        holders.clear();
        removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        dirty = false;
        populated = true;
        recycleAll();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = (ViewHolder) adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getAbsoluteAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH> {
        /**
         * Only one RecyclerView is tracked, the last one the adapter was set on, so
         * notifyDataSetChanged reaches that one alone; a real adapter notifies every RecyclerView
         * observing it.
         */
        RecyclerView recyclerView;

        /**
         * RecyclerView declares onCreateViewHolder and onBindViewHolder abstract; in this stub a
         * subclass may leave them out, and then creating a holder throws while binding does
         * nothing.
         */
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new IllegalStateException(getClass().getName() + " creates no view holders");
        }

        public void onBindViewHolder(VH holder, int position) {
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.markDirty();
        }
    }

    public static class State {
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }
}
