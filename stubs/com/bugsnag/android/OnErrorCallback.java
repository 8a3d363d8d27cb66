// Stands in for Bugsnag's OnErrorCallback: may add to an event before it is sent; false drops it.
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
