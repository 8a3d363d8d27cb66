// Stand-in for AndroidX's LifecycleRegistry (an AAR): keeps the state and dispatches events to
// observers through lifecycle-common's Lifecycling adapters.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        LifecycleEventObserver adapter = Lifecycling.lifecycleEventObserver(observer);
        observers.put(observer, adapter);
        // A late observer is brought up to the current state.
        State reached = State.INITIALIZED;
        while (reached.compareTo(state) < 0) {
            Event up = Event.upFrom(reached);
            adapter.onStateChanged(owner, up);
            reached = up.getTargetState();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver adapter : observers.values().toArray(new LifecycleEventObserver[0])) {
            adapter.onStateChanged(owner, event);
        }
    }
}
