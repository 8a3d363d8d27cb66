// Stands in for MoEngage's TestInAppEventProcessor: a queues one test in-app event.
package com.moengage.inapp.internal.testinapp;

import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData;
import java.util.ArrayList;
import java.util.List;

public class TestInAppEventProcessor {
    public final List<TestInAppEventTrackingData> events = new ArrayList<>();

    public static void a(TestInAppEventProcessor processor, TestInAppEventTrackingData data) {
        processor.events.add(data);
    }
}
