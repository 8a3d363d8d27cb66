// Stands in for the Google IMA SDK's ad error: an exception carrying the SDK's message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
