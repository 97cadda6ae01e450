/*
 * Adds the java.util.Map view methods on top of CompactArrayMap's storage. Key, value and entry
 * views all come from one SimpleMapAdapter, which reads and writes this map's array and count. The
 * adapter is created on first use and kept in the collections field.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class HashArrayMap<K, V> extends CompactArrayMap<K, V> implements Map<K, V>
{
    MapCollections<K, V> collections;

    public HashArrayMap()
    {
    }
    private MapCollections<K, V> getCollections() {
        if (this.collections == null) {
            this.collections = new SimpleMapAdapter(this);
        }
        return this.collections;
    }

    public boolean containsAllKeys(Collection<?> keys) {
        return MapCollections.containsAll(this, keys);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getCollections().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves capacity for the current count plus the incoming size before the puts; keys
        // already present only make the reservation larger than the final size.
        ensureCapacity(this.count + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return getCollections().getValues();
    }

    public HashArrayMap(int capacity) {
        super(capacity);
    }

    public HashArrayMap(CompactArrayMap map) {
        super(map);
    }

}
