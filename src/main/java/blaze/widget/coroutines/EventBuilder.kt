package blaze.widget.coroutines

import kotlinx.coroutines.flow.FlowCollector

/** Passes values on to [downstream] while [store]'s session has not expired. */
class EventBuilder(
    private val downstream: FlowCollector<Any?>,
    private val store: MomentsViewModel,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!store.expired) downstream.emit(value)
    }
}
