// Stands in for Glide's RequestManager: loads for one lifecycle, started when that lifecycle is.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    public final Glide glide;
    public final Object lifecycle;
    public final Object treeNode;
    public final Context context;
    public boolean started;

    public RequestManager(Glide glide, Object lifecycle, Object treeNode, Context context) {
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.context = context;
    }

    public void onStart() {
        started = true;
    }
}
