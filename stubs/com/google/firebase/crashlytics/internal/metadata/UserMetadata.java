// Stands in for Crashlytics' UserMetadata: b keeps the rollout list it was handed.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.List;

public class UserMetadata {
    public List<?> rollouts;

    public static void b(UserMetadata metadata, List<?> rollouts) {
        metadata.rollouts = rollouts;
    }
}
