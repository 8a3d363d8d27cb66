package app.slots;

/** An entry registered in SlotHolder.slot. */
public interface CacheSlot {
}
