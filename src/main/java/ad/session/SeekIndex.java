/*
 * Implements Seeker with four untyped fields whose meaning depends on which constructor and
 * methods are used. As a seeker, startSeek sets a pending marker from a SeekTable's positions,
 * read hands that marker out once as an encoded negative value, and createSeekMap builds a
 * TableSeekMap from the StreamInfo in payload. As a size-bounded cache, payload is a LinkedHashMap
 * of CacheEntry values and marker caches their summed size, with -1 meaning unknown. trimToSize
 * evicts entries in iteration order and reports each one to the EvictionHandler held in extra.
 * Each method casts the fields to the types it expects.
 */
package ad.session;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import buffer.Allocation;
import cache.CacheEntry;
import cache.CacheKey;
import callback.CallbackHolder;
import eviction.EvictionHandler;
import extractor.Seeker;
import extractor.ExtractorInput;
import extractor.SeekMap;
import media.StreamInfo;
import media.TableSeekMap;
import seek.SeekTable;
import mediacommon.AndroidVersion;
import assertions.StateAssertions;

public final class SeekIndex implements Seeker {
    public long offset;
    public long marker;
    public Object payload;
    public Object extra;

    public SeekIndex(long offset) {
        this(offset, -1L, null, null);
    }

    public SeekIndex(long offset, long elapsed, String text, Map map) {
        this.offset = offset;
        // Example: offset 1000 with elapsed 300 gives marker 700; a negative elapsed leaves marker
        // at -1.
        marker = elapsed >= 0L ? offset - elapsed : -1L;
        payload = text == null ? "" : text;
        // The given map is copied, so later changes to the caller's map do not reach this index.
        extra = map != null ? new HashMap<>(map) : new HashMap<>();
    }

    public SeekIndex(long offset, int length) {
        StateAssertions.checkState((Allocation) payload == null);
        this.offset = offset;
        // Example: offset 100 and length 20 give marker 120.
        marker = offset + length;
    }

    public SeekIndex(String payload, byte[] extra, long offset, long marker) {
        this.payload = payload;
        this.extra = extra;
        this.offset = offset;
        this.marker = marker;
    }

    // Weights the update three times as much as the previous value.
    public static final long blend(SeekIndex index, long value, long update) {
        // A zero update returns the old value unchanged instead of blending.
        if (update == 0L) {
            return value;
        }
        long divisor = 4;
        // Each term is divided before multiplying, so remainders are lost: value 10 and update 10
        // give 10/4 + (10/4)*3 = 2 + 6 = 8.
        long weighted = update / divisor * 3;
        return value / divisor + weighted;
    }

    @Override
    public long read(ExtractorInput input) {
        long pending = this.marker;
        // A pending marker is returned once, as -(marker + 2) with marker reset to -1, so 120
        // becomes -122. The offset of 2 keeps such results distinct from the plain -1 returned
        // when nothing is pending.
        if (pending >= 0L) {
            this.marker = -1L;
            return -(pending + 2L);
        }
        return -1L;
    }

    /**
     * Forwards the key and the entry's content, metadata and size to the handler stored in extra.
     */
    public void onEntryRemoved(Object key, Object value, CacheEntry newEntry) {
        CacheKey cacheKey = (CacheKey) key;
        CacheEntry entry = (CacheEntry) value;
        ((EvictionHandler) ((CallbackHolder) extra).target).onEntryRemoved(cacheKey, entry.content, entry.metadata, entry.size);
    }

    @Override
    public SeekMap createSeekMap() {
        // offset must have been set to a real value before the seek map is built.
        StateAssertions.checkState(offset != -1L);
        return new TableSeekMap((StreamInfo) payload, offset, 0);
    }

    public long size() {
        // A marker of -1 means the total is stale, so it is recomputed from every entry and cached
        // until sizeOf fails or trimToSize changes it.
        if (marker == -1L) {
            long total = 0L;
            for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) payload).entrySet()) {
                total += sizeOf(entry.getKey(), entry.getValue());
            }
            marker = total;
        }
        return marker;
    }

    public long sizeOf(Object key, Object value) {
        try {
            long size = ((CacheEntry) value).size;
            // A negative entry size throws rather than being added into the total.
            if (size < 0L) {
                String message = "sizeOf(" + key + ", " + value + ") returned a negative value: " + size;
                throw new IllegalStateException(message);
            }
            return size;
        } catch (Exception e) {
            // Any failure marks the cached total as unknown before rethrowing, so the next size()
            // recomputes it.
            this.marker = -1L;
            throw e;
        }
    }

    public void trimToSize(long maxSize) {
        LinkedHashMap entries = (LinkedHashMap) this.payload;
        while (size() > maxSize) {
            if (!entries.isEmpty()) {
                // Evicts from the head of the map's iteration order, one entry per loop pass.
                Map.Entry entry = (Map.Entry) CollectionsKt.first((Iterable) entries.entrySet());
                Object key = entry.getKey();
                Object value = entry.getValue();
                entries.remove(key);
                // size() still returns the cached total including the removed entry, so
                // subtracting its size keeps the total current; for example, 300 minus a 100-sized
                // entry leaves 200.
                marker = size() - sizeOf(key, value);
                onEntryRemoved(key, value, null);
                continue;
            }
            // An empty map with a non-zero cached total means sizes changed after insertion, which
            // is reported instead of looping forever.
            if (size() != 0L) {
                throw new IllegalStateException("sizeOf() is returning inconsistent values");
            }
            break;
        }
    }

    @Override
    public void startSeek(long position) {
        long[] positions = ((SeekTable) extra).positions;
        // The chosen table position becomes the pending marker that the next read returns.
        marker = positions[AndroidVersion.floorIndex(positions, position, true)];
    }

    /**
     * marker starts at 0 here rather than -1, so size() reports 0 until something resets it.
     */
    public SeekIndex() {}
}
