/*
 * Stores distinct elements in insertion order in a growable array and checks membership with a
 * linear equals scan, so each add, contains and remove costs time in proportion to the size.
 * Removing an element shifts the later ones down, so slots 0..count-1 are always the live elements
 * and the rest are null.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * A set kept in one array, found by a linear search. Its iterator comes from a SimpleListAdapter.
 */
public class CompactArraySet<E> extends AbstractSet<E>
{
    /**
     * Starts with no room; the first add allocates.
     */
    Object[] array = new Object[0];
    int count;

    public int indexOf(Object value)
    {
        for (int i = 0; i < count; i++)
        {
            if (Objects.equals(array[i], value))
                return i;
        }

        return -1;
    }

    /**
     * Returns false when the set already holds the value.
     */
    @Override
    public boolean add(E value)
    {
        if (indexOf(value) >= 0)
            return false;

        // Growth goes 0, 4, 8, 16 and so on: at least 4, otherwise double.
        if (count == array.length)
            array = Arrays.copyOf(array, Math.max(4, count << 1));

        array[count++] = value;
        return true;
    }

    public E removeAt(int index)
    {
        E old = (E) array[index];

        // Moves the later elements down one slot, which keeps their order.
        System.arraycopy(array, index + 1, array, index, count - index - 1);
        // Nulls the freed last slot so the array keeps no reference to the removed value.
        array[--count] = null;
        return old;
    }

    @Override
    public void clear()
    {
        Arrays.fill(array, null);
        count = 0;
    }

    @Override
    public boolean contains(Object value)
    {
        return indexOf(value) >= 0;
    }

    @Override
    public boolean remove(Object value)
    {
        int index = indexOf(value);

        if (index < 0)
            return false;

        removeAt(index);
        return true;
    }

    @Override
    public int size()
    {
        return count;
    }

    @Override
    public Iterator<E> iterator()
    {
        return new SimpleListAdapter(this).getKeySet().iterator();
    }
}
