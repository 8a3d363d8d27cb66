// Stands in for Glide's EncoderRegistry entry (renamed): an encoder registered for a data class.
package registry;

import load.EventBuilder;

public final class EncoderEntry {
    public final Class dataClass;
    public final EventBuilder encoder;

    public EncoderEntry(Class dataClass, EventBuilder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
