// Stands in for SoLoader's (renamed) library source backed by the app's installed apk.
package com.facebook.soloader;

import android.content.Context;

import java.io.File;

public class u_2 extends A_2 {
    public final File apk;

    public u_2(Context context) {
        this.apk = new File(context.getApplicationInfo().sourceDir);
    }

    /** A source rebuilt for the apk the context names now. */
    public u_2 a(Context context) {
        return new u_2(context);
    }
}
