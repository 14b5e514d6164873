/*
 * Exposes SimpleArrayMap's array storage through the java.util.Map interface. The key, value and
 * entry views all come from one MapCollections object, created on first use. Its callbacks read
 * the inherited array and size and send changes back to this map's own put, removeAt, setValueAt
 * and clear, so edits made through a view change the map.
 */
package app.collect;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    /**
     * Stays null until a view is first requested; after that the same helper serves entrySet,
     * keySet and values.
     */
    MapCollections<K, V> collections;

    private MapCollections<K, V> getCollections() {
        if (collections == null) {
            collections = new MapCollections<K, V>() {
                @Override protected int getSize() {
                    return ArrayMap.this.size;
                }
                // keys and values are stored interleaved: key at 2 * index, value at 2 * index + 1
                @Override protected Object getKeyOrValue(int index, int offset) {
                    // For index 3, offset 0 reads array[6] (the key) and offset 1 reads array[7]
                    // (the value).
                    return ArrayMap.this.array[(index << 1) + offset];
                }
                @Override protected int indexOfKey(Object key) {
                    return ArrayMap.this.indexOfKey(key);
                }
                @Override protected int indexOfValue(Object value) {
                    return ArrayMap.this.indexOfValue(value);
                }
                @Override protected void putEntry(K key, V value) {
                    ArrayMap.this.put(key, value);
                }
                @Override protected void removeAt(int index) {
                    ArrayMap.this.removeAt(index);
                }
                @Override protected V setValue(int index, V value) {
                    return ArrayMap.this.setValueAt(index, value);
                }

                @Override
                protected void clearMap() {
                    ArrayMap.this.clear();
                }

                @Override
                protected Map<K, V> getMap() {
                    return ArrayMap.this;
                }
            };
        }
        return collections;
    }
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Grows storage once for the worst case, where no incoming key is already present;
        // overlapping keys only leave spare capacity.
        ensureCapacity(size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
    public ArrayMap() {
        super();
    }
    public ArrayMap(int capacity) {
        super(capacity);
    }
    @Override
    public Set<Entry<K, V>> entrySet() {
        return getCollections().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    /**
     * Not part of Map; it hands this map, as the target, to the static helper.
     */
    public boolean removeAll(Collection<?> collection) {
        return MapCollections.removeAllHelper(this, collection);
    }

    @Override
    public Collection<V> values() {
        return getCollections().getValues();
    }
}
