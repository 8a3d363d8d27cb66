// Stands in for React Native's com.facebook.react.uimanager.UIManagerHelper: the surface id of a view or
// context and each React context's event dispatcher (one per context, handing events to its listeners).
package com.facebook.react.uimanager;

import android.content.Context;
import android.view.View;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherListener;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UIManagerHelper {
    private static final Map<ReactContext, EventDispatcher> dispatchers = new WeakHashMap<>();

    /** Surfaces are not tracked here: every view belongs to surface -1, as in the bridge mode. */
    public static int getSurfaceId(Context context) {
        return -1;
    }

    public static int getSurfaceId(View view) {
        return getSurfaceId(view.getContext());
    }

    public static synchronized EventDispatcher getEventDispatcherForReactTag(ReactContext context, int reactTag) {
        EventDispatcher dispatcher = dispatchers.get(context);
        if (dispatcher == null) {
            dispatcher = new ListenerDispatcher();
            dispatchers.put(context, dispatcher);
        }
        return dispatcher;
    }

    private static final class ListenerDispatcher implements EventDispatcher {
        private final CopyOnWriteArrayList<EventDispatcherListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void dispatchEvent(Event event) {
            for (EventDispatcherListener listener : listeners) listener.onEventDispatch(event);
        }

        @Override
        public void addListener(EventDispatcherListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(EventDispatcherListener listener) {
            listeners.remove(listener);
        }
    }
}
