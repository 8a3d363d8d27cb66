/*
 * When the class loads, builds the shared QueuedLiveData and primes it with TRUE through the
 * queue.
 */
package app.queue;

public abstract class EventStore2 {
    public static final QueuedLiveData sharedFlag;

    static {
        QueuedLiveData queuedLiveData = new QueuedLiveData();
        queuedLiveData.k(Boolean.TRUE);
        sharedFlag = queuedLiveData;
        ValueTrackingLiveData valueTrackingLiveData = new ValueTrackingLiveData();
        valueTrackingLiveData.k(Boolean.FALSE);
    }
}
