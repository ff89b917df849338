/*
 * Remembers targets stored as unreachable, keyed by dimension, mob id and block position, so
 * repeat lookups can answer until an entry ages out. Entries carry wall-clock store times. A TTL
 * converted from ticks expires them lazily on lookup and in a sweep every 200 stores. The oldest
 * quarter is dropped whenever the size limit is exceeded. A chunk index maps each chunk to its
 * keys so chunk invalidation can remove them in bulk. Hit and miss counters feed a stats string
 * that resets them.
 */
package com.norrilor.pathfinding;

import com.norrilor.config.ArlrSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class UnreachableTargetCache {

    private static final int CLEANUP_INTERVAL = 200;

    private static final Map<TargetKey, Long> CACHE = new HashMap<>();
    /**
     * Secondary index that may still hold keys already gone from CACHE until pruneChunkIndex runs.
     */
    private static final Map<ChunkKey, Set<TargetKey>> CHUNK_INDEX = new HashMap<>();

    private static int storeCounter = 0;
    private static int hits = 0;
    private static int misses = 0;

    private UnreachableTargetCache() {
    }

    /**
     * Each call counts as exactly one hit or miss; an expired entry counts as a miss.
     */
    public static boolean isKnownUnreachable(ResourceKey<Level> dim, int mobId, BlockPos target) {
        TargetKey key = new TargetKey(dim, mobId, target);
        Long ts = CACHE.get(key);
        if (ts == null) {
            misses++;
            return false;
        }
        long now = System.currentTimeMillis();
        if (isExpired(ts, now)) {
            // Lazy expiry removes only the main entry; the chunk index keeps the key until the
            // next prune.
            CACHE.remove(key);
            misses++;
            return false;
        }
        hits++;
        return true;
    }

    public static void store(ResourceKey<Level> dim, int mobId, BlockPos target) {
        TargetKey key = new TargetKey(dim, mobId, target);
        CACHE.put(key, System.currentTimeMillis());

        // Indexes by the chunk holding the target block; for example x = -1 falls in chunk -1 and
        // x = 16 in chunk 1.
        int cx = SectionPos.blockToSectionCoord(target.getX());
        int cz = SectionPos.blockToSectionCoord(target.getZ());
        CHUNK_INDEX.computeIfAbsent(new ChunkKey(dim, cx, cz), k -> new HashSet<>()).add(key);

        storeCounter++;
        if (storeCounter >= CLEANUP_INTERVAL) {
            storeCounter = 0;
            evictExpired();
        }
        // Checked after any expiry sweep, so the size limit trims only what expired entries did
        // not already free.
        if (CACHE.size() > ArlrSettings.current().unreachableMaxSize()) {
            evictOldestQuarter();
        }
    }

    public static void invalidateChunk(ResourceKey<Level> dim, int chunkX, int chunkZ) {
        // With invalidation disabled, entries in changed chunks linger until they expire or are
        // evicted.
        if (!ArlrSettings.current().chunkInvalidation()) {
            return;
        }
        // Removing the index entry and its keys together leaves nothing stale for that chunk.
        Set<TargetKey> keys = CHUNK_INDEX.remove(new ChunkKey(dim, chunkX, chunkZ));
        if (keys == null) {
            return;
        }
        for (TargetKey k : keys) {
            CACHE.remove(k);
        }
    }

    public static void clear() {
        CACHE.clear();
        CHUNK_INDEX.clear();
        storeCounter = 0;
        hits = 0;
        misses = 0;
    }

    /**
     * Reports counts since the previous call; size is the raw map size, which can include expired
     * entries not yet swept.
     */
    public static String consumeStats() {
        String s = "size=" + CACHE.size() + " hits=" + hits + " misses=" + misses;
        hits = 0;
        misses = 0;
        return s;
    }

    private static boolean isExpired(long timestamp, long now) {
        // The TTL is configured in ticks and converted at 50 ms per tick, so 600 ticks gives
        // 30,000 ms; an entry aged exactly the TTL already counts as expired.
        long ttlMs = ArlrSettings.current().unreachableTtlTicks() * 50L;
        return (now - timestamp) >= ttlMs;
    }

    private static void evictExpired() {
        long now = System.currentTimeMillis();
        CACHE.values().removeIf(ts -> isExpired(ts, now));
        pruneChunkIndex();
    }

    private static void evictOldestQuarter() {
        List<Map.Entry<TargetKey, Long>> entries = new ArrayList<>(CACHE.entrySet());
        entries.sort(Map.Entry.comparingByValue());
        // Removes one more than a quarter so even a tiny cache shrinks; 401 entries lose 101. The
        // sort is stable, so entries stored at the same time keep map iteration order.
        int toRemove = entries.size() / 4 + 1;
        for (int i = 0; i < toRemove && i < entries.size(); i++) {
            CACHE.remove(entries.get(i).getKey());
        }
        pruneChunkIndex();
    }

    private static void pruneChunkIndex() {
        // First drops keys no longer in CACHE from each chunk set, then removes chunks left empty.
        CHUNK_INDEX.entrySet().removeIf(e -> {
            e.getValue().removeIf(k -> !CACHE.containsKey(k));
            return e.getValue().isEmpty();
        });
    }

    /**
     * Cache key compared by dimension reference identity plus mob id and block coordinates; the
     * hash is computed once because every field is final.
     */
    private static final class TargetKey {

        final ResourceKey<Level> dimension;
        final int mobId;
        final int x;
        final int y;
        final int z;
        final int hash;

        TargetKey(ResourceKey<Level> dimension, int mobId, BlockPos pos) {
            this.dimension = dimension;
            this.mobId = mobId;
            this.x = pos.getX();
            this.y = pos.getY();
            this.z = pos.getZ();
            // The identity hash matches the reference comparison in equals, so equal keys always
            // hash alike.
            int h = System.identityHashCode(dimension);
            h = 31 * h + mobId;
            h = 31 * h + x;
            h = 31 * h + y;
            h = 31 * h + z;
            this.hash = h;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TargetKey k)) {
                return false;
            }
            return dimension == k.dimension
                    && mobId == k.mobId
                    && x == k.x
                    && y == k.y
                    && z == k.z;
        }
    }

    /**
     * Index key for a dimension and chunk column, using the same identity-based equality and
     * cached hash as TargetKey.
     */
    private static final class ChunkKey {

        final ResourceKey<Level> dimension;
        final int chunkX;
        final int chunkZ;
        final int hash;

        ChunkKey(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
            this.dimension = dimension;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            int h = System.identityHashCode(dimension);
            h = 31 * h + chunkX;
            h = 31 * h + chunkZ;
            this.hash = h;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ChunkKey k)) {
                return false;
            }
            return dimension == k.dimension
                    && chunkX == k.chunkX
                    && chunkZ == k.chunkZ;
        }
    }
}
