// Stands in for Firebase Performance's FirebasePerfOkHttpClient: enqueues the call (no trace is recorded here).
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
