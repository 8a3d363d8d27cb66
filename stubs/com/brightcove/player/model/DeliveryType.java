// Stand-in for Brightcove's delivery types of a video source.
package com.brightcove.player.model;

public enum DeliveryType {
    UNKNOWN, MP4, HLS, DASH
}
