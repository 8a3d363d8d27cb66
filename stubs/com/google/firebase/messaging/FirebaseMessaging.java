// Stand-in for Firebase Messaging: the registration token comes from Google's servers, so here the
// instance makes one random token and hands it out as a completed task.
package com.google.firebase.messaging;

import app.tasks.ResultTask;
import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        ResultTask<String> task = new ResultTask<>();
        synchronized (task.lock) {
            task.result = token;
            task.completed = true;
        }
        task.notifyCompletion();
        return task;
    }
}
