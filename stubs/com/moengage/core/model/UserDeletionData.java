// Stands in for MoEngage's UserDeletionData: whether a user deletion succeeded.
package com.moengage.core.model;

public class UserDeletionData {
    public final boolean isSuccess;

    public UserDeletionData(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
