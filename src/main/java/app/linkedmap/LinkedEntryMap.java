package app.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An insertion-ordered collection of key/value entries.
 * <p>
 * Keys are compared with their {@code equals} method. Putting a key that is
 * already present leaves the stored entry unchanged.
 * <p>
 * The order is held in a double linked list with head and tail node references.
 * Each element holds a link to the previous and next node.
 * <p>
 * Iterators created by this map are notified when a node is removed, so that
 * removals during iteration do not compromise them.
 *
 * @param <K> The type of keys maintained by this map.
 * @param <V> The type of values maintained by this map.
 */
public class LinkedEntryMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Implement it and subscribe iterators to be synchronized with LinkedEntryMap on node removals.
     */
    interface NodeRemovalListener<K, V> {
        /**
         * Called from remove before the node is unlinked, so removedNode.prev and removedNode.next
         * still point at its neighbours when a listener reads them.
         */
        void onNodeRemoved(LinkedNode<K, V> removedNode);
    }

    /**
     * Node with double-linked list logic
     */
    static class LinkedNode<K, V> implements Map.Entry<K, V> {
        /**
         * Keys and values are fixed once the node is created; setValue always throws.
         */
        final K key;
        final V value;
        LinkedNode<K, V> prev;
        LinkedNode<K, V> next;

        LinkedNode(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override public K getKey() { return this.key; }

        @Override public V getValue() { return this.value; }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public int hashCode() {
            // A null key or value makes this throw NullPointerException, so entries are expected
            // to hold non-null keys and values.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof LinkedNode)) {
                return false;
            }

            LinkedNode node = (LinkedNode) obj;

            if ((!key.equals(node.key)) || (!value.equals(node.value))) {
                return false;
            }

            return true;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * head node reference
     */
    LinkedNode<K, V> head;

    /**
     * tail node reference
     */
    private LinkedNode<K, V> tail;

    /**
     * iterators notified on node removals, weakly referenced
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    /**
     * The number of entries in map.
     */
    private int count = 0;

    /**
     * Tries to find node to a given key.
     *
     * @param key used to find containing node
     * @return reference to found node or null
     */
    protected LinkedNode<K, V> findNode(K key) {
        // Linear scan from head, so lookups, put and remove cost O(n) in the number of entries.
        LinkedNode<K, V> node = head;

        while (node != null) {
            if (node.key.equals(key)) {
                return node;
            }

            node = node.next;
        }

        return null;
    }

    /**
     * Returns an iterator from head to tail that follows the links of its current node.
     */
    public ForwardIterator forwardIterator() {
        ForwardIterator iterator = new ForwardIterator();
        // Held weakly, so an iterator that is no longer referenced drops out of the notification
        // set; the Boolean value is only a placeholder.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }
    /**
     * List modificator.
     * <br/>
     * Creates a new node, increases entries count and insert into the linked list.
     * it also updates head and tail references.
     *
     * @param key reference to store with node
     * @param value value associated with key
     * @return reference to new node
     */
    protected LinkedNode<K, V> addNode(K key, V value) {
        // No duplicate check here; put calls findNode first so each key appears once.
        LinkedNode<K, V> newNode = new LinkedNode(key, value);
        this.count++;

        // An empty list has both head and tail null, and this branch sets both to the single node.
        if (tail == null) {
            head = newNode;
            tail = newNode;

            return newNode;
        }

        tail.next = newNode;
        newNode.prev = tail;
        tail = newNode;

        return newNode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        else if (!(obj instanceof LinkedEntryMap)) return false;

        LinkedEntryMap<K, V> map = (LinkedEntryMap) obj;

        // Different sizes settle the answer before any iteration.
        if (size() != map.size()) return false;

        // Entries are compared pairwise in insertion order, so two maps holding the same entries
        // in a different order are not equal.
        Iterator<Map.Entry<K, V>> mapIterator0 = iterator();
        Iterator<Map.Entry<K, V>> mapIterator1 = map.iterator();

        while (mapIterator0.hasNext() && mapIterator1.hasNext()) {
            Map.Entry<K, V> node0 = mapIterator0.next();
            Map.Entry<K, V> node1 = mapIterator1.next();

            if (node0 == null && node1 != null || node0 != null && !node0.equals(node1)) {
                return false;
            }
        }

        if (mapIterator0.hasNext() || mapIterator1.hasNext()) {
            return false;
        }

        return true;
    }

    /**
     * Adds an entry to the end of the map if the key is not present yet.
     *
     * @param key used to find node and internal value
     * @param value to store in a new node
     * @return value already stored for the key if it exists, null otherwise
     */
    public V put(K key, V value) {
        LinkedNode<K, V> node = findNode(key);

        // An existing key keeps its stored value; the new value is discarded and the stored one
        // returned.
        if (node != null) {
            return node.value;
        }

        addNode(key, value);

        return null;
    }

    /**
     * Removes an entry from the map and its link references
     *
     * @param key is used to find node
     * @return return old value stored in internal node if it exists, null otherwise
     */
    public V remove(K key) {
        LinkedNode<K, V> node = findNode(key);

        if (node == null) {
            return null;
        }

        count--;

        // Listeners are told before the links below change, because iterators step from the
        // removed node to its neighbours.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> it : iterators.keySet()) {
                it.onNodeRemoved(node);
            }
        }

        LinkedNode<K, V> prev = node.prev;
        LinkedNode<K, V> next = node.next;

        if (prev != null) {
            prev.next = node.next;
        } else {
            head = node.next;
        }

        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }

        // Cleared only after the listeners have run; the removed node then leads nowhere in the
        // list.
        node.next = null;
        node.prev = null;

        return node.getValue();
    }

    /**
     * @return sum of hashCodes of all entries (key + value) in this map
     */
    @Override
    public int hashCode() {
        int hash = 0;

        for (Map.Entry<K, V> f : this) {
            // Addition is order-independent and wraps on int overflow; maps equal under equals
            // still get equal sums.
            hash +=f.hashCode();
        }

        return hash;
    }

    /**
     * Returns an iterator over this instance.
     * <br/>
     * <p>
     * Calls to {@link #remove} are passed to the new iterator so that node removal
     * will not compromise it.
     *
     * @return a iterator from first head node to a last tail node
     */
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The bound is the tail at creation time, so entries added after this call are not
        // visited.
        AscendingIterator<K, V> ans = new AscendingIterator<>(head, tail);
        iterators.put(ans, Boolean.FALSE);
        return ans;
    }

    /**
     * Returns a string containing each entry of map.
     *
     * @return a formatted string
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("[");

        Iterator<Map.Entry<K, V>> mapIterator = iterator();

        while (mapIterator.hasNext()) {
            Map.Entry<K, V> node = mapIterator.next();

            builder.append(node.toString());

            // The separator goes only between entries, e.g. two entries give "[a=1, b=2]".
            if (mapIterator.hasNext()) builder.append(", ");
        }

        builder.append("]");

        return builder.toString();
    }

    /**
     * @return a head node reference or {@code null} if there are no nodes
     */
    public Map.Entry<K, V> getHead() { return this.head; }

    /**
     * @return a tail node reference or {@code null} if there are no nodes
     */
    public Map.Entry<K, V> getTail() { return this.tail; }


    /**
     * Returns the number of nodes in the list (LinkedEntryMap).
     *
     * @return The number of nodes in the list (LinkedEntryMap).
     */
    public int size() {
        return count;
    }


    /**
     * Follows the live next links rather than a fixed bound, so entries added during iteration are
     * still reached.
     */
    private class ForwardIterator implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        private LinkedNode<K, V> current;
        // true until the first call to next(), or when the removal stepped back before the head
        private boolean fresh = true;

        @Override
        public void onNodeRemoved(LinkedNode<K, V> removedNode) {
            // Stepping back to the predecessor makes the next call to next() return the removed
            // node's successor; removing the head leaves no predecessor, so the iterator restarts
            // from the new head.
            if (removedNode == current) {
                current = current.prev;
                fresh = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (fresh) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (fresh) {
                fresh = false;
                current = head;
            } else {
                // Past the end current stays null and null is returned.
                current = (current != null) ? current.next : null;
            }
            return current;
        }

    }


    /**
     * Walks head to tail; if the bound node is removed, the bound moves to its predecessor.
     */
    static class AscendingIterator<K, V> extends LinkedIterator<K, V> {

        AscendingIterator(LinkedNode<K, V> first, LinkedNode<K, V> last) {
            super(first, last);
        }

        @Override
        LinkedNode<K, V> stepBack(LinkedNode<K, V> lastNode) {
            return lastNode.prev;
        }

        @Override
        LinkedNode<K, V> step(LinkedNode<K, V> curNode) {
            return curNode.next;
        }
    }

    /**
     * Built with tail as the first node and head as the bound, so step goes to prev and the bound
     * falls back to next.
     */
    private static class DescendingIterator<K, V> extends LinkedIterator<K, V> {

        DescendingIterator(LinkedNode<K, V> first, LinkedNode<K, V> last) {
            super(first, last);
        }

        @Override
        LinkedNode<K, V> stepBack(LinkedNode<K, V> lastNode) {
            return lastNode.next;
        }

        @Override
        LinkedNode<K, V> step(LinkedNode<K, V> curNode) {
            return curNode.prev;
        }
    }

    /**
     * Removal goes through the map's remove; Iterator.remove keeps its default, which throws
     * UnsupportedOperationException.
     */
    private static abstract class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        LinkedNode<K, V> nextEntry;
        LinkedNode<K, V> last;

        LinkedIterator(LinkedNode<K, V> first, LinkedNode<K, V> last) {
            this.last = last;
            nextEntry = first;
        }

        private LinkedNode<K, V> findNext() {
            // Returns null once the bound has been returned or the bound is null, which ends the
            // iteration.
            return nextEntry != last && last != null ? step(nextEntry) : null;
        }

        @Override
        public void onNodeRemoved(LinkedNode<K, V> removedNode) {
            // When the only node still to be returned is removed, both fields are cleared first so
            // the checks below see no match and iteration ends.
            if (last == removedNode && removedNode == nextEntry) {
                last = nextEntry = null;
            }
            // The bound is moved before nextEntry is advanced so findNext compares against the
            // updated bound; both steps read the removed node's links, which are still intact.
            if (last == removedNode) {
                last = stepBack(last);
            }
            if (nextEntry == removedNode) {
                nextEntry = findNext();
            }
        }

        @Override
        public boolean hasNext() {
            return nextEntry != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            // On an exhausted iterator this returns null.
            LinkedNode<K, V> res = nextEntry;
            nextEntry = findNext();
            return res;
        }

        abstract LinkedNode<K, V> step(LinkedNode<K, V> curNode);
        abstract LinkedNode<K, V> stepBack(LinkedNode<K, V> lastNode);
    }

}
