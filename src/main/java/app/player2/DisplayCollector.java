/*
 * Singleton flow collector that shows each emitted DisplayEvent through MessageHelper, one event
 * per call.
 */
package app.player2;

import java.util.List;

import app.content.DisplayEvent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.messages.MessageHelper;
import kotlin.collections.CollectionsKt;

public final class DisplayCollector implements FlowCollector {
    public static final DisplayCollector INSTANCE = new DisplayCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value that is not a DisplayEvent throws ClassCastException here. The event is wrapped
        // in a one-element list because showDisplayEvents takes a list, and returning Unit means
        // emit finishes without suspending.
        DisplayEvent displayEvent = (DisplayEvent) value;
        MessageHelper messageHelper = MessageHelper.INSTANCE;
        List<DisplayEvent> events = CollectionsKt.listOf(displayEvent);
        MessageHelper.showDisplayEvents(events);
        return Unit.INSTANCE;
    }
}
