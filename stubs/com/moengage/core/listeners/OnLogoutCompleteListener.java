// Stands in for MoEngage's OnLogoutCompleteListener: told when a logout is done.
package com.moengage.core.listeners;

import com.moengage.core.model.LogoutData;

public interface OnLogoutCompleteListener {
    void logoutComplete(LogoutData data);
}
