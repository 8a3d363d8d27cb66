/*
 * Serves as the continuation frame for EventBuilder.emit. On resume it stores the result and
 * re-enters emit with itself, so emit can continue from its saved label.
 */
package blaze.widget.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CollectorState extends ContinuationImpl {
    public final EventBuilder collector;
    public Object result;
    public int label;


    public CollectorState(EventBuilder collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
