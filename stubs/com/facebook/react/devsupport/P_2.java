// Stands in for React Native's dev-support stack-trace helper (renamed): the JSON media type it posts with.
package com.facebook.react.devsupport;

import okhttp3.MediaType;

public final class P_2 {
    public static final MediaType b = MediaType.get("application/json; charset=utf-8");

    private P_2() {}
}
