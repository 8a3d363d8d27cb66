// Stands in for AndroidX ViewPager2 (an AAR): a pager that shows one page of its adapter at a time
// through an inner RecyclerView and tells its page-change callbacks of each selection.
package androidx.viewpager2.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    private final RecyclerView recyclerView;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private boolean selected;

    public ViewPager2(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Moves to [item], kept inside the adapter's range; callbacks hear of the first page and each change. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int target = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        // The first page shown counts as selected, as when a pager first lays out its items.
        if (target == currentItem && selected) return;
        currentItem = target;
        selected = true;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(target);
            callback.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
