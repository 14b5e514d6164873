/*
 * Checks that ArrayMap's views change the map they come from, that putAll and removeAll work, and
 * that its iterator allows one remove per next.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class ArrayMapTest {

    @Test
    public void viewsWriteThroughToTheMap() {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);

        // Multiplying each value by ten through Entry.setValue must change the map itself, giving
        // 10, 20 and 30.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            entry.setValue(entry.getValue() * 10);
        }
        assertEquals(Integer.valueOf(20), map.get("b"));

        assertTrue(map.keySet().remove("a"));
        // With a removed, the entries shift down, so the values iterator starts at b's 20;
        // removing that leaves only c.
        Iterator<Integer> values = map.values().iterator();
        assertEquals(Integer.valueOf(20), values.next());
        values.remove();
        assertEquals(1, map.size());
        assertEquals(Integer.valueOf(30), map.get("c"));

        map.entrySet().clear();
        assertTrue(map.isEmpty());
    }

    @Test
    public void putAllOverwritesAndRemoveAllRemovesKeys() {
        ArrayMap<String, Integer> map = new ArrayMap<>(1);
        map.put("a", 1);
        map.putAll(Map.of("a", 5, "b", 6, "c", 7));
        assertEquals(3, map.size());
        assertEquals(Integer.valueOf(5), map.get("a"));

        // Only a and c are present, so the size falls from 3 to 1 and the call reports a change; x
        // alone changes nothing.
        assertTrue(map.removeAll(Arrays.asList("a", "c", "x")));
        assertFalse(map.removeAll(Arrays.asList("x")));
        assertNull(map.get("a"));
        assertEquals(Integer.valueOf(6), map.get("b"));
    }

    @Test(expected = IllegalStateException.class)
    public void iteratorRemoveTwiceIsRefused() {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        map.put("a", 1);
        Iterator<String> keys = map.keySet().iterator();
        keys.next();
        keys.remove();
        // A second remove with no next in between must be refused.
        keys.remove();
    }
}
