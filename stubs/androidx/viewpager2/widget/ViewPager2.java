// Stands in for AndroidX ViewPager2 (an AAR): a pager that shows one page of its adapter at a time
// through an inner RecyclerView and tells its page-change callbacks of each selection and scroll state
// (settling before a smooth move, dragging during a fake drag, idle once the page is reached).
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final RecyclerView recyclerView;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean userInputEnabled = true;
    private boolean fakeDragging;
    private boolean selected;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        // The first page shown counts as selected, as when a pager first lays out its items.
        if (item == currentItem && selected) return;
        if (smoothScroll) setScrollState(SCROLL_STATE_SETTLING);
        currentItem = item;
        selected = true;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageSelected(item);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public int getScrollState() {
        return scrollState;
    }

    private void setScrollState(int state) {
        scrollState = state;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageScrollStateChanged(state);
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public boolean isFakeDragging() {
        return fakeDragging;
    }

    public boolean beginFakeDrag() {
        if (fakeDragging) return false;
        fakeDragging = true;
        setScrollState(SCROLL_STATE_DRAGGING);
        return true;
    }

    public boolean endFakeDrag() {
        if (!fakeDragging) return false;
        fakeDragging = false;
        setScrollState(SCROLL_STATE_IDLE);
        return true;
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
