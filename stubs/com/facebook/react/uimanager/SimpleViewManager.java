// Stands in for React Native's view manager of a view without children: props reach the @ReactProp
// setters by name, and JavaScript commands reach receiveCommand.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    /** Calls the @ReactProp setter of each prop with its value; a removed boolean prop is false. */
    public void updateProperties(T viewToUpdate, ReactStylesDiffMap props) {
        ReadableMap map = props.mBackingMap;
        for (Iterator<Map.Entry<String, Object>> it = map.getEntryIterator(); it.hasNext(); ) {
            Map.Entry<String, Object> prop = it.next();
            for (Method m : getClass().getMethods()) {
                ReactProp annotation = m.getAnnotation(ReactProp.class);
                if (annotation == null || !annotation.name().equals(prop.getKey())) continue;
                Object value = prop.getValue();
                if (value == null && m.getParameterTypes()[1] == boolean.class) value = false;
                try {
                    m.invoke(this, viewToUpdate, value);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException("Error setting prop " + prop.getKey(), e);
                }
            }
        }
        onAfterUpdateTransaction(viewToUpdate);
    }

    public void receiveCommand(T view, int commandId, ReadableArray args) {
    }
}
