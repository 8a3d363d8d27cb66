// Stands in for MoEngage's TestInAppEventTrackingData: one test in-app event to track.
package com.moengage.inapp.internal.model.testinapp;

public class TestInAppEventTrackingData {
}
