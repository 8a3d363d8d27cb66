// Stands in for React Native's native view registry: the views by their React tag.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

public class NativeViewHierarchyManager {
    private final SparseArray<View> views = new SparseArray<>();

    public void addView(int tag, View view) {
        views.put(tag, view);
    }

    public View resolveView(int tag) {
        View view = views.get(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
        }
        return view;
    }

    /**
     * A plain RuntimeException nested here, unlike React Native's top-level
     * IllegalViewOperationException.
     */
    public static class IllegalViewOperationException extends RuntimeException {
        public IllegalViewOperationException(String message) {
            super(message);
        }
    }
}
