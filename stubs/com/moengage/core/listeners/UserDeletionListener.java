// Stands in for MoEngage's UserDeletionListener: told how a user deletion ended.
package com.moengage.core.listeners;

import com.moengage.core.model.UserDeletionData;

public interface UserDeletionListener {
    void onResult(UserDeletionData data);
}
