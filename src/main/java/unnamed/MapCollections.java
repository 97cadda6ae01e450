/*
 * Supplies the entrySet, keySet and values views a Map needs for any owner that keeps entries by
 * dense index. Each view reads and writes through the abstract hooks, so a change made through a
 * view shows up in the owner at once, and the reverse. One shared iterator walks indexes 0..size-1
 * and picks a key, a value or a live entry according to its offset. Removing through an iterator
 * calls removeAt and steps the index back, which relies on the owner shifting later entries down.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * Live entry, key and value views over an array-backed owner, built on the hooks a subclass
 * routes to it. Offset 0 reads an entry's key, offset 1 its value.
 */
abstract class MapCollections<K, V>
{
    /**
     * Index runs from 0 to getSize()-1; offset 0 gives the key and offset 1 gives the value.
     */
    protected abstract Object getEntry(int index, int offset);

    protected abstract int indexOfKey(Object key);

    protected abstract int indexOfValue(Object value);

    protected abstract int getSize();

    protected abstract Map<K, V> getMap();

    protected abstract void putEntry(K key, V value);

    protected abstract V setValue(int index, V value);

    /**
     * The owner must shift the later entries down by one, because the iterators step back and
     * re-read that same index.
     */
    protected abstract void removeAt(int index);

    protected abstract void clearAll();

    /**
     * Checks keys only; an empty collection gives true.
     */
    public static <K, V> boolean containsAll(Map<K, V> map, Collection<?> collection)
    {
        for (Object key : collection)
        {
            if (!map.containsKey(key))
                return false;
        }

        return true;
    }

    public Set<Map.Entry<K, V>> getEntrySet()
    {
        // The entry set has no contains override, so AbstractSet finds entries by walking the
        // iterator and comparing them.
        return new AbstractSet<Map.Entry<K, V>>()
        {
            @Override
            public Iterator<Map.Entry<K, V>> iterator()
            {
                // Offset -1 makes the iterator return live ViewEntry objects instead of raw keys
                // or values.
                return new ViewIterator<>(-1);
            }

            @Override
            public int size()
            {
                return getSize();
            }

            @Override
            public boolean add(Map.Entry<K, V> entry)
            {
                // Returns true even when the key already existed and only its value changed.
                putEntry(entry.getKey(), entry.getValue());
                return true;
            }

            @Override
            public void clear()
            {
                clearAll();
            }
        };
    }

    public Set<K> getKeySet()
    {
        return new AbstractSet<K>()
        {
            @Override
            public Iterator<K> iterator()
            {
                return new ViewIterator<>(0);
            }

            @Override
            public int size()
            {
                return getSize();
            }

            @Override
            public boolean contains(Object key)
            {
                return indexOfKey(key) >= 0;
            }

            // Checks the keys against getMap(), the owner seen as a Map, rather than scanning this
            // view.
            @Override
            public boolean containsAll(Collection<?> keys)
            {
                return MapCollections.containsAll(getMap(), keys);
            }

            @Override
            public void clear()
            {
                clearAll();
            }
        };
    }

    public Collection<V> getValues()
    {
        return new AbstractCollection<V>()
        {
            @Override
            public Iterator<V> iterator()
            {
                return new ViewIterator<>(1);
            }

            @Override
            public int size()
            {
                return getSize();
            }

            @Override
            public boolean contains(Object value)
            {
                // A linear scan through the owner's indexOfValue.
                return indexOfValue(value) >= 0;
            }

            @Override
            public void clear()
            {
                clearAll();
            }
        };
    }

    /**
     * Walks the entries by index; offset -1 gives the entries themselves.
     */
    private final class ViewIterator<T> implements Iterator<T>
    {
        private final int offset;
        /**
         * Starts before the first entry, so the first next() lands on index 0.
         */
        private int index = -1;
        private boolean canRemove;

        ViewIterator(int offset)
        {
            this.offset = offset;
        }

        @Override
        public boolean hasNext()
        {
            // Re-reads the size on each call, so removals made through this iterator are taken
            // into account.
            return index + 1 < getSize();
        }

        @Override
        public T next()
        {
            if (!hasNext())
                throw new NoSuchElementException();

            index++;
            // Allows exactly one remove per next().
            canRemove = true;
            return (T) ((offset < 0)? new ViewEntry(index) : getEntry(index, offset));
        }

        @Override
        public void remove()
        {
            if (!canRemove)
                throw new IllegalStateException();

            // Stepping the index back makes the next call land on the entry that shifted into this
            // slot: removing at index 2 leaves index 1, and next() then gives what was entry 3.
            removeAt(index--);
            canRemove = false;
        }
    }

    private final class ViewEntry implements Map.Entry<K, V>
    {
        /**
         * Holds a position, not a key, so after removals or shifts it reads whatever entry now
         * sits at that index.
         */
        private final int index;

        ViewEntry(int index)
        {
            this.index = index;
        }

        @Override
        public K getKey()
        {
            return (K) getEntry(index, 0);
        }

        @Override
        public V getValue()
        {
            return (V) getEntry(index, 1);
        }

        @Override
        public V setValue(V value)
        {
            // Writes through to the owner, whose setValue returns the previous value.
            return MapCollections.this.setValue(index, value);
        }

        @Override
        public boolean equals(Object other)
        {
            return (other instanceof Map.Entry) &&
                    Objects.equals(getKey(), ((Map.Entry) other).getKey()) &&
                    Objects.equals(getValue(), ((Map.Entry) other).getValue());
        }

        @Override
        public int hashCode()
        {
            // The key-hash XOR value-hash formula the Map.Entry contract requires, so it matches
            // other entry types.
            return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
        }
    }
}
