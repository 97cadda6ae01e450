/*
 * Checks HashArrayMap and CompactArraySet against the java.util Map and Set contracts. The map
 * helper builds a map from alternating key and value arguments, and each test compares the results
 * against a plain HashMap or against expected counts. The tests cover put, get and remove results,
 * null keys and values, equality and hash codes, live views that write through to the map, and
 * removal through iterators.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayCollectionsTest
{
    /**
     * Arguments alternate key, value; an odd count fails with ArrayIndexOutOfBoundsException and a
     * wrong type with ClassCastException, while a null value casts fine.
     */
    private static HashArrayMap<String, Integer> map(Object... entries)
    {
        HashArrayMap<String, Integer> map = new HashArrayMap<>();
        for (int i = 0; i < entries.length; i += 2)
            map.put((String) entries[i], (Integer) entries[i + 1]);
        return map;
    }

    @Test
    public void hashArrayMapWorksAsAMap()
    {
        HashArrayMap<String, Integer> map = map("a", 1, "b", 2, "c", 3);

        // put on an existing key returns the replaced value, 2 here.
        assertEquals(Integer.valueOf(2), map.put("b", 20));
        // put(null, null) returns null because there was no earlier mapping, yet containsKey(null)
        // must still see the new entry, so a null value is kept apart from absence.
        assertNull(map.put(null, null));
        assertTrue(map.containsKey(null));
        assertEquals(Integer.valueOf(20), map.get("b"));
        assertTrue(map.containsValue(3) && !map.containsValue(2));
        assertEquals(Integer.valueOf(1), map.remove("a"));
        assertNull(map.remove("x"));
        // Three entries remain: b, c and the null key.
        assertEquals(3, map.size());

        Map<String, Integer> expected = new HashMap<>();
        expected.put("b", 20);
        expected.put("c", 3);
        expected.put(null, null);
        // Equality is checked in both directions, and the hash code must match HashMap's, which is
        // the sum of the entry hashes.
        assertEquals(expected, map);
        assertEquals(map, expected);
        assertEquals(expected.hashCode(), map.hashCode());
        // Both maps have three entries and differ only in holding null under the key null or under
        // d, so equals must compare keys and not only values.
        assertFalse(map.equals(map("b", 20, "c", 3, "d", null)));
    }

    @Test
    public void viewsFollowTheMapAndWriteThrough()
    {
        HashArrayMap<String, Integer> map = map("a", 1, "b", 2);
        // The views are taken before the put and must still reflect it.
        Set<Map.Entry<String, Integer>> entries = map.entrySet();
        Set<String> keys = map.keySet();
        Collection<Integer> values = map.values();

        map.put("c", 3);
        assertEquals(3, entries.size());
        assertTrue(keys.contains("c") && values.contains(3));
        assertTrue(keys.containsAll(Arrays.asList("a", "c")) && !keys.containsAll(Arrays.asList("a", "d")));

        // setValue on each entry writes into the map, turning 1, 2, 3 into 10, 20, 30.
        for (Map.Entry<String, Integer> entry : entries)
            entry.setValue(entry.getValue() * 10);
        assertEquals(map("a", 10, "b", 20, "c", 30), map);

        // The expected result relies on iteration in the order a, b, c: the key iterator removes
        // a, then the second value, 30, is removed, which drops c and leaves b with 20.
        Iterator<String> keyIterator = keys.iterator();
        keyIterator.next();
        keyIterator.remove();
        Iterator<Integer> valueIterator = values.iterator();
        valueIterator.next();
        valueIterator.next();
        valueIterator.remove();
        assertEquals(map("b", 20), map);

        // Clearing the values view empties the map and every other view.
        values.clear();
        assertTrue(map.isEmpty() && entries.isEmpty());
    }

    @Test
    public void putAllAndContainsAllKeys()
    {
        HashArrayMap<String, Integer> map = map("a", 1);

        // putAll overwrites a with 5 and adds b and c.
        map.putAll(map("a", 5, "b", 2, "c", 3));

        assertEquals(map("a", 5, "b", 2, "c", 3), map);
        assertTrue(map.containsAllKeys(Arrays.asList("a", "c")));
        assertFalse(map.containsAllKeys(Arrays.asList("a", "x")));
        assertEquals(map, new HashArrayMap<>(map));
    }

    @Test
    public void compactArraySetWorksAsASet()
    {
        CompactArraySet<String> set = new CompactArraySet<>();

        // The repeated a is not added twice, so six adds leave five elements.
        for (String value : new String[] {"a", "b", "a", "c", "d", "e"})
            set.add(value);
        assertFalse(set.add("b"));
        assertEquals(5, set.size());
        assertTrue(set.contains("c") && !set.contains("x"));

        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext())
        {
            if (!iterator.next().equals("c"))
                iterator.remove();
        }
        assertEquals(1, set.size());
        assertTrue(set.contains("c"));
        assertTrue(set.remove("c") && !set.remove("c"));

        set.add("f");
        set.clear();
        assertTrue(set.isEmpty() && !set.iterator().hasNext());
    }
}
