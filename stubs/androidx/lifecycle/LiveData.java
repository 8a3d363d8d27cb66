// Stands in for AndroidX Lifecycle's LiveData (lifecycle-livedata-core, an AAR): a value whose
// observers hear of each change while their owner is at least started; an owner's observers go
// when it is destroyed.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private T value;
    private boolean set;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        observers.put(observer, owner);
        if (set && isActive(owner)) observer.onChanged(value);
    }

    public void removeObserver(Observer<? super T> observer) {
        observers.remove(observer);
    }

    public T getValue() {
        return value;
    }

    protected void setValue(T value) {
        this.value = value;
        set = true;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new LinkedHashMap<>(observers).entrySet()) {
            LifecycleOwner owner = entry.getValue();
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                observers.remove(entry.getKey());
            } else if (isActive(owner)) {
                entry.getKey().onChanged(value);
            }
        }
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
