/*
 * Keeps key-value pairs in insertion order in one flat Object array, with two slots per entry, so
 * lookups, puts and removes all scan linearly by entry index. The array may be longer than the
 * live entries; every slot past the last entry is null. Removing an entry shifts the later pairs
 * down, so indexes stay dense. Equality and hashing follow the java.util.Map rules, so an instance
 * compares equal to a Map holding the same pairs.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * A map kept in one array: the key of entry i at 2i and its value at 2i+1, found by a linear
 * search.
 */
public class CompactArrayMap<K, V>
{
    /**
     * Entry i sits in slots 2i (key) and 2i+1 (value); the length is always at least 2*count.
     */
    Object[] array;
    int count;

    public CompactArrayMap()
    {
        this(0);
    }

    public CompactArrayMap(int capacity)
    {
        // Two slots per entry, so a capacity of 3 gives a 6-slot array.
        array = new Object[capacity << 1];
    }

    public CompactArrayMap(CompactArrayMap other)
    {
        // Copies only the live pairs, so the copy's array is exactly 2*count long with no spare
        // room.
        array = Arrays.copyOf(other.array, other.count << 1);
        count = other.count;
    }

    /**
     * Returns the entry index, not the array slot. A null key can be found, because Objects.equals
     * matches null with null.
     */
    public int indexOfKey(Object key)
    {
        for (int i = 0; i < count; i++)
        {
            if (Objects.equals(array[i << 1], key))
                return i;
        }

        return -1;
    }

    public int indexOfValue(Object value)
    {
        for (int i = 0; i < count; i++)
        {
            if (Objects.equals(array[(i << 1) + 1], value))
                return i;
        }

        return -1;
    }

    public V get(Object key)
    {
        int index = indexOfKey(key);

        // Null means either a missing key or a key stored with null; containsKey tells the two
        // apart.
        return (index >= 0)? (V) array[(index << 1) + 1] : null;
    }

    /**
     * Returns the value the key had, or null.
     */
    public V put(K key, V value)
    {
        int index = indexOfKey(key);

        // An existing key keeps its position, and only its value is replaced.
        if (index >= 0)
            return setValueAt(index, value);

        ensureCapacity(count + 1);
        array[count << 1] = key;
        array[(count << 1) + 1] = value;
        count++;
        return null;
    }

    public V remove(Object key)
    {
        int index = indexOfKey(key);

        return (index >= 0)? removeAt(index) : null;
    }

    public V removeAt(int index)
    {
        V old = (V) array[(index << 1) + 1];

        // Shifts each later pair down one entry; with count 3 and index 0, slots 2..5 move to
        // 0..3.
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (count - index - 1) << 1);
        count--;
        // Clears the vacated last pair so the array holds no stale references and the null-tail
        // rule holds.
        array[count << 1] = null;
        array[(count << 1) + 1] = null;
        return old;
    }

    public V setValueAt(int index, V value)
    {
        V old = (V) array[(index << 1) + 1];

        array[(index << 1) + 1] = value;
        return old;
    }

    public boolean containsKey(Object key)
    {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value)
    {
        return indexOfValue(value) >= 0;
    }

    public int size()
    {
        return count;
    }

    public boolean isEmpty()
    {
        return count == 0;
    }

    public void clear()
    {
        Arrays.fill(array, null);
        count = 0;
    }

    public void ensureCapacity(int minimumCapacity)
    {
        // The new length is 2*max(minimum, 2*count), so adding one doubles the room. With count 4
        // and length 8, ensureCapacity(5) gives 16; an empty map asking for 1 gets 2.
        if (array.length < minimumCapacity << 1)
            array = Arrays.copyOf(array, Math.max(minimumCapacity, count << 1) << 1);
    }

    /**
     * Equal to any Map with the same entries.
     */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
            return true;

        if (!(other instanceof Map) || ((Map) other).size() != count)
            return false;

        Map map = (Map) other;

        for (int i = 0; i < count; i++)
        {
            Object key = array[i << 1];
            Object value = array[(i << 1) + 1];

            // The second test is needed because map.get also returns null for an absent key, so a
            // null value only matches a key the map really holds.
            if (!Objects.equals(value, map.get(key)) || (value == null && !map.containsKey(key)))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // Sums key-hash XOR value-hash per entry, the formula Map uses, so it hashes the same as
        // an equal Map.
        for (int i = 0; i < count; i++)
            hash += Objects.hashCode(array[i << 1]) ^ Objects.hashCode(array[(i << 1) + 1]);

        return hash;
    }
}
