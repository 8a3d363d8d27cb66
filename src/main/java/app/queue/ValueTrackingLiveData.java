/*
 * QueuedLiveData that also records in lastValue the most recent value passed to j or k, before the
 * queued hand-off runs.
 */
package app.queue;

public final class ValueTrackingLiveData extends QueuedLiveData {
    public Object lastValue;

    @Override // androidx.lifecycle.J_2
    public final void j(Object value) {
        this.lastValue = value;
        super.j(value);
    }

    @Override // androidx.lifecycle.J_2
    public final void k(Object value) {
        this.lastValue = value;
        super.k(value);
    }
}
