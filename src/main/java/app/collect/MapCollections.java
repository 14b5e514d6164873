/*
 * Builds the entry, key and value views of an index-addressed map on top of abstract accessors
 * that a subclass implements against its storage. Every view reads size and elements live through
 * getSize and getKeyOrValue, so no view keeps its own copy. Iterators walk indices in order and
 * remove through removeAt, and entries look up their value by key on each call.
 */
package app.collect;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * The entry, key and value views of an array map. Every change made through a view (remove,
 * iterator remove, clear, Entry.setValue) goes to the map through the abstract accessors.
 */
abstract class MapCollections<K, V> {

    protected abstract int getSize();
    protected abstract Object getKeyOrValue(int index, int offset);
    protected abstract int indexOfKey(Object key);
    protected abstract int indexOfValue(Object value);
    protected abstract void putEntry(K key, V value);
    protected abstract void removeAt(int index);
    protected abstract V setValue(int index, V value);
    protected abstract void clearMap();
    protected abstract Map<K, V> getMap();

    /** Walks the keys (offset 0) or the values (offset 1) in index order. */
    final class ArrayIterator<T> implements Iterator<T> {
        final int offset;
        /**
         * index is the position of the next element to return. canRemove is set by next and
         * cleared by remove, so remove is allowed at most once per next.
         */
        int index;
        boolean canRemove;

        ArrayIterator(int offset) {
            this.offset = offset;
        }

        @Override public boolean hasNext() {
            return index < getSize();
        }

        @SuppressWarnings("unchecked")
        @Override public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            canRemove = true;
            return (T) getKeyOrValue(index++, offset);
        }

        @Override public void remove() {
            if (!canRemove) throw new IllegalStateException();
            canRemove = false;
            // After next, the index is one past the returned element, so it steps back and removes
            // that element; later elements shift down, so that same index is returned next.
            // Example: next returned index 1, leaving index at 2; remove deletes index 1, and the
            // former index 2 comes next.
            removeAt(--index);
        }
    }

    /** An entry found by its key, so it reads and writes the map's current value. */
    final class MapEntry implements Map.Entry<K, V> {
        final K key;

        MapEntry(K key) {
            this.key = key;
        }

        @Override public K getKey() {
            return key;
        }

        @SuppressWarnings("unchecked")
        @Override public V getValue() {
            // The index is found by key on every call, so the entry still reaches its value after
            // other entries shift.
            return (V) getKeyOrValue(indexOfKey(key), 1);
        }

        @Override public V setValue(V value) {
            return MapCollections.this.setValue(indexOfKey(key), value);
        }

        @Override public boolean equals(Object o) {
            if (!(o instanceof Map.Entry)) return false;
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            return Objects.equals(key, e.getKey()) && Objects.equals(getValue(), e.getValue());
        }

        @Override public int hashCode() {
            // XOR of the key and value hashes is the formula Map.Entry specifies, so equal entries
            // from other maps hash alike.
            return Objects.hashCode(key) ^ Objects.hashCode(getValue());
        }
    }

    Set<Map.Entry<K, V>> getEntrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override public Iterator<Map.Entry<K, V>> iterator() {
                final Iterator<K> keys = new ArrayIterator<>(0);
                return new Iterator<Map.Entry<K, V>>() {
                    @Override public boolean hasNext() { return keys.hasNext(); }
                    @Override public Map.Entry<K, V> next() { return new MapEntry(keys.next()); }
                    @Override public void remove() { keys.remove(); }
                };
            }
            // Reports true whatever putEntry did, even when only an existing key's value changed.
            @Override public boolean add(Map.Entry<K, V> entry) {
                putEntry(entry.getKey(), entry.getValue());
                return true;
            }
            @Override public int size() { return getSize(); }
            @Override public void clear() { clearMap(); }
        };
    }

    Set<K> getKeySet() {
        return new AbstractSet<K>() {
            @Override public Iterator<K> iterator() { return new ArrayIterator<>(0); }
            @Override public int size() { return getSize(); }
            // Membership is a search by index rather than the default iteration, and remove
            // deletes by index, returning false for an absent key.
            @Override public boolean contains(Object key) { return indexOfKey(key) >= 0; }
            @Override public boolean remove(Object key) {
                int index = indexOfKey(key);
                if (index < 0) return false;
                removeAt(index);
                return true;
            }
            @Override public void clear() { clearMap(); }
        };
    }

    Collection<V> getValues() {
        return new AbstractCollection<V>() {
            @Override public Iterator<V> iterator() { return new ArrayIterator<>(1); }
            @Override public int size() { return getSize(); }
            // Only contains is specialised here; remove falls back to AbstractCollection, which
            // iterates and removes through ArrayIterator.remove.
            @Override public boolean contains(Object value) { return indexOfValue(value) >= 0; }
            @Override public void clear() { clearMap(); }
        };
    }

    /**
     * Removes each element as a key and reports a change by comparing sizes, so absent keys and
     * duplicates change nothing. Example: on a, b, c, removing a, c and x takes the size from 3 to
     * 1, giving true.
     */
    static <K, V> boolean removeAllHelper(Map<K, V> map, Collection<?> collection) {
        int oldSize = map.size();
        for (Object key : collection) {
            map.remove(key);
        }
        return oldSize != map.size();
    }
}
