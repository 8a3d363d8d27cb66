// Stands in for Material Components' BottomSheetBehavior (an AAR): the sheet state of a view and the
// callbacks told of each new state. One behaviour is kept per view it was taken from.
package com.google.android.material.bottomsheet;

import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private V sheet;

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<?> known = BEHAVIORS.get(view);
        if (known != null) return (BottomSheetBehavior<V>) known;
        BottomSheetBehavior<V> behavior = new BottomSheetBehavior<>();
        behavior.sheet = view;
        BEHAVIORS.put(view, behavior);
        return behavior;
    }

    public int getState() {
        return state;
    }

    /**
     * Any state applies at once here, while the library throws for STATE_DRAGGING and
     * STATE_SETTLING.
     */
    public void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) callback.onStateChanged(sheet, state);
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
