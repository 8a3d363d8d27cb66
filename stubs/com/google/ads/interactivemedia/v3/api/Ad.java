// Stands in for the Google IMA SDK's ad description: id and title.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();

    String getTitle();
}
