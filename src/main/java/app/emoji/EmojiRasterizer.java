package app.emoji;

import java.nio.ByteBuffer;

/**
 * One emoji of the metadata: its flatbuffer entry and a small cache. cacheFlags bits 0-1 hold the
 * glyph check (0 unchecked, 1 no glyph, 2 glyph), bit 2 marks an exclusion.
 */
public final class EmojiRasterizer {
    public int cacheFlags;
    public boolean isDefaultEmoji;
    public final MetadataItem metadataItem;

    public EmojiRasterizer(MetadataItem metadataItem, boolean isDefaultEmoji) {
        this.metadataItem = metadataItem;
        this.isDefaultEmoji = isDefaultEmoji;
    }

    /** A flatbuffer table: a is its position in d. */
    public static final class MetadataItem {
        public int a;
        public ByteBuffer d;

        public MetadataItem(ByteBuffer buffer, int position) {
            d = buffer;
            a = position;
        }

        /** The position of the field at vtableOffset, relative to the table, or 0 when absent. */
        public int a(int vtableOffset) {
            int vtable = a - d.getInt(a);
            return vtableOffset < d.getShort(vtable) ? d.getShort(vtable + vtableOffset) : 0;
        }
    }
}
