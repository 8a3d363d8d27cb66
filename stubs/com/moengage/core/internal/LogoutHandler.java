// Stands in for MoEngage's LogoutHandler: tells a listener that the logout is complete.
package com.moengage.core.internal;

import com.moengage.core.listeners.OnLogoutCompleteListener;
import com.moengage.core.model.LogoutData;

public class LogoutHandler {
    public static void a(OnLogoutCompleteListener listener, LogoutData data, LogoutHandler handler) {
        listener.logoutComplete(data);
    }
}
