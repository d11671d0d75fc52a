/*
 * Keeps client-side long[] data per GlobalPos, treated as fresh for 5000 ms, and separately limits
 * how often each position may be requested to once per 1000 ms. Both maps are static and shared by
 * all callers, and each is capped at 256 keys.
 */
package net.fentetia.elemenix.client.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.GlobalPos;

public class ClientInfuserCache {

    private static final Map<GlobalPos, CacheEntry> cache = new HashMap<>();
    private static final Map<GlobalPos, Long> lastRequest = new HashMap<>();
    private static final long CACHE_DURATION = 5000; // 5 seconds
    private static final long REQUEST_INTERVAL = 1000; // 1 second
    private static final int MAX_REQUEST_ENTRIES = 256;
    private static final int MAX_CACHE_ENTRIES = 256;

    /**
     * The caller's array reference is stored as is; timestamp is the store time in milliseconds.
     */
    private record CacheEntry(long[] data, long timestamp) {}

    /**
     * Stores infuser data for the given position, evicting stale entries when the cache is full
     */
    public static void updateCache(GlobalPos pos, long[] data) {
        long now = System.currentTimeMillis();
        // Eviction runs only when a new position would grow a full map, so replacing an existing
        // position never evicts.
        if (cache.size() >= MAX_CACHE_ENTRIES && !cache.containsKey(pos)) {
            cache.entrySet().removeIf(e -> now - e.getValue().timestamp >= CACHE_DURATION);
            // If nothing was stale, for example all 256 entries under 5000 ms old, the whole map
            // is dropped to keep the bound.
            if (cache.size() >= MAX_CACHE_ENTRIES) {
                cache.clear();
            }
        }
        cache.put(pos, new CacheEntry(data, now));
    }

    /**
     * Gets cached data if available and fresh
     */
    public static Optional<long[]> getCachedData(GlobalPos pos) {
        CacheEntry entry = cache.get(pos);
        if (entry != null && System.currentTimeMillis() - entry.timestamp < CACHE_DURATION) {
            return Optional.of(entry.data);
        }
        // Also runs when there was no entry, where the removal does nothing.
        cache.remove(pos); // Remove expired entry
        return Optional.empty();
    }

    /**
     * Checks if we should request new data
     */
    public static boolean shouldRequest(GlobalPos pos) {
        long now = System.currentTimeMillis();
        Long last = lastRequest.get(pos);
        // Example: last 10000, now 10600 gives 600 < 1000, so false, and the stored time is not
        // refreshed, so the next request is allowed from 11000.
        if (last != null && now - last < REQUEST_INTERVAL) {
            return false;
        }
        // Clearing the full map resets the throttle for every position at once.
        if (lastRequest.size() >= MAX_REQUEST_ENTRIES) {
            lastRequest.clear();
        }
        lastRequest.put(pos, now);
        return true;
    }
}
