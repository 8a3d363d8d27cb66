/*
 * Wraps an upstream flow so that each collector is passed through an EventBuilder bound to the
 * view model before collection starts.
 */
package blaze.widget.coroutines;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class GuardedFlow implements Flow {
    public final Flow upstream;
    public final MomentsViewModel store;


    public GuardedFlow(Flow upstream, MomentsViewModel store) {
        this.upstream = upstream;
        this.store = store;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        EventBuilder wrapping = new EventBuilder(collector, this.store);
        Object collect = this.upstream.collect(wrapping, completion);
        // Passes the suspension marker through unchanged so the caller suspends, and reports any
        // other outcome as Unit.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
