/*
 * Wraps an access-ordered LinkedHashMap as a fixed-size least-recently-used cache, with an
 * optional listener that is told about each evicted entry.
 */
package com.jalnetor.tanks.utils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K,V> {

    private Map<K ,V> cache;
    private CacheEntryRemovedListener<K, V> entryRemovedListener;

    public LRUCache(final int maxEntries) {
        // access-ordered map that evicts the least recently used entry once full
        cache = new LinkedHashMap<K, V>(maxEntries + 1, .75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // put calls this after inserting, so a full cache is one over maxEntries here. For
                // example, with maxEntries 2, adding a and b, reading a, then adding c evicts b,
                // because a was read more recently. The listener runs before the entry leaves the
                // map.
                if (size() > maxEntries) {
                    if (entryRemovedListener != null) {
                        entryRemovedListener.notifyEntryRemoved(eldest.getKey(), eldest.getValue());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    public void add(K key, V value){
        cache.put(key, value);
    }

    /**
     * A read counts as an access and moves the key to most recently used, which changes the
     * iteration order.
     */
    public V get(K key){
        return cache.get(key);
    }

    /**
     * Returns a live view ordered from least to most recently used. Calling get while iterating it
     * throws ConcurrentModificationException.
     */
    public Collection<V> retrieveAll() {
        return cache.values();
    }

    public void setEntryRemovedListener(CacheEntryRemovedListener<K, V> listener){
        this.entryRemovedListener = listener;
    }

    public interface CacheEntryRemovedListener<K,V>{
        void notifyEntryRemoved(K key, V value);
    }
}
