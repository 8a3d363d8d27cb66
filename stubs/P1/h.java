// Stands in for a renamed Media3 listener-event runnable (id, payload, target); its handling is not part of this build.
package P1;

import java.io.Serializable;

public final class h implements Runnable {
    public final Object target;
    public final int eventId;
    public final Serializable payload;
    public final int kind;

    public h(Object target, int eventId, Serializable payload, int kind) {
        this.target = target;
        this.eventId = eventId;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
