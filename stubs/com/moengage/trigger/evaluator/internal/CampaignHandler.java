// Stands in for MoEngage's trigger CampaignHandler: d queues one event for evaluation.
package com.moengage.trigger.evaluator.internal;

import com.moengage.core.internal.model.Event;
import java.util.ArrayList;
import java.util.List;

public class CampaignHandler {
    public final List<Event> events = new ArrayList<>();

    public static void d(CampaignHandler handler, Event event) {
        handler.events.add(event);
    }
}
