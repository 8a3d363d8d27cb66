// Stands in for Glide's BytesResource (renamed): a loaded byte array handed on as a resource.
package resource;

import engine.Resource;

public final class PanelLoader implements Resource {
    private final byte[] bytes;

    public PanelLoader(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] get() {
        return bytes;
    }
}
