// Stand-in for the ad-measurement SDK's video ad event: a type at a playhead position.
package com.ixdenor.analytics.mobile.nine;

public class MoatAdEvent {
    public final MoatAdEventType eventType;
    public final Integer adPlayhead;

    public MoatAdEvent(MoatAdEventType eventType, Integer adPlayhead) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
    }
}
