/*
 * Checks LinkedEntryMap's insertion order, iterators that keep going when a node is removed under
 * them, its toString, and equality that depends on order while the hash code does not.
 */
package app.linkedmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LinkedEntryMapTest {

    private static LinkedEntryMap<String, Integer> abcd() {
        LinkedEntryMap<String, Integer> map = new LinkedEntryMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        map.put("d", 4);
        return map;
    }

    @Test
    public void iterationKeepsInsertionOrderAndSurvivesRemoval() {
        LinkedEntryMap<String, Integer> map = abcd();
        // Putting an existing key returns the old value and keeps the key in its place.
        assertEquals(Integer.valueOf(2), map.put("b", 20));

        List<String> seen = new ArrayList<>();
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        seen.add(it.next().getKey());
        // b is removed while the iterator stands after a, so iteration must continue with c and d.
        map.remove("b");
        while (it.hasNext()) seen.add(it.next().getKey());

        assertEquals(List.of("a", "c", "d"), seen);
        assertEquals(3, map.size());
        assertEquals("[a=1, c=3, d=4]", map.toString());
    }

    @Test
    public void descendingIteratorSkipsARemovedNode() {
        LinkedEntryMap<String, Integer> map = abcd();
        Iterator<Map.Entry<String, Integer>> it = map.descendingIterator();
        assertEquals("d", it.next().getKey());
        // c, the next node due, is removed, so the descending iterator must skip to b.
        map.remove("c");
        assertEquals("b", it.next().getKey());
        assertEquals("a", it.next().getKey());
        assertFalse(it.hasNext());
    }

    @Test
    public void equalityFollowsOrder() {
        LinkedEntryMap<String, Integer> other = new LinkedEntryMap<>();
        other.put("b", 2);
        other.put("a", 1);
        LinkedEntryMap<String, Integer> map = new LinkedEntryMap<>();
        map.put("a", 1);
        map.put("b", 2);
        // The same entries in another order are unequal yet share a hash code.
        assertFalse(map.equals(other));
        assertEquals(map.hashCode(), other.hashCode());
    }
}
