/*
 * Holds bitmaps by id in a synchronized, access-ordered map and keeps their total byte count in
 * size. put is the only writer: it adjusts size for the new and any replaced bitmap, then evicts
 * from the least recently used end until the total fits the budget.
 */
package app.tasks;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache of ImageLoader. Entries are kept in access order; once the bitmaps hold more than a
 * quarter of the heap, the least recently used are dropped.
 */
public final class MemoryCache {
    public Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    /** Bytes held by the bitmaps in cache. */
    public long size = 0L;

    public final void put(String id, Bitmap bitmap) {
        synchronized (cache) {
            // Replacing an id first subtracts the old bitmap's bytes, so size never counts both
            // bitmaps.
            if (cache.containsKey(id))
                size -= sizeOf(cache.get(id));
            cache.put(id, bitmap);
            size += sizeOf(bitmap);
            Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
            // Iteration starts at the least recently accessed entry. With maxMemory at 256 MB the
            // budget is 64 MB. If the new bitmap alone exceeds the budget, the loop ends up
            // removing it too.
            while (size > Runtime.getRuntime().maxMemory() / 4 && it.hasNext()) {
                size -= sizeOf(it.next().getValue());
                it.remove();
            }
        }
    }

    public static long sizeOf(Bitmap bitmap) {
        // Example: 400 row bytes times 300 rows gives 120000 bytes. The long cast keeps large
        // products from overflowing int, and a null bitmap counts as zero.
        return bitmap == null ? 0L : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
