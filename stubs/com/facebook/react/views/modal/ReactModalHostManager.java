// Stands in for React Native's modal host manager: a modal's request to close goes to JS as an event (none is sent here).
package com.facebook.react.views.modal;

import androidx.activity.o_2;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

public class ReactModalHostManager {
    public static void b(EventDispatcher dispatcher, ThemedReactContext context, ReactModalHostView view, o_2 backEvent) {
    }
}
