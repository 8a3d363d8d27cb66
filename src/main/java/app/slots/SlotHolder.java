package app.slots;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SlotHolder {
    public static final AtomicReference slot = new AtomicReference<>();
    public static void processSlot() {
        // The slot must hold a CacheSlot array; a null or empty one returns without effect.
        CacheSlot[] currentSlots = (CacheSlot[]) slot.get();
        if (currentSlots == null) return;
        if (currentSlots.length <= 0) return;
        CacheSlot currentSlot = currentSlots[0];
        // Fails with a NullPointerException as soon as any slot is present.
        throw null;
    }
}
