// Stand-in for the ad-measurement SDK's start options.
package com.ixdenor.analytics.mobile.nine;

public class MoatOptions {
    public boolean disableAdIdCollection;
}
