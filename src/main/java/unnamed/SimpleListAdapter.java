/*
 * Adapts a CompactArraySet to MapCollections so the set can share that class's collection views.
 * Each element stands as both key and value, since both index lookups use indexOf. putEntry adds
 * only the key, and the map-only operations getMap and setValue throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

class SimpleListAdapter extends MapCollections
{
    final CompactArraySet owner;

    SimpleListAdapter(CompactArraySet arraySet) {
        this.owner = arraySet;
    }

    @Override
    protected Object getEntry(int index, int offset) {
        // The offset is ignored because each slot holds one element, unlike the two slots per
        // entry in SimpleMapAdapter.
        return this.owner.array[index];
    }

    @Override
    protected int indexOfValue(Object value) {
        return this.owner.indexOf(value);
    }

    @Override
    protected int getSize() {
        return this.owner.count;
    }

    @Override
    protected int indexOfKey(Object key) {
        return this.owner.indexOf(key);
    }

    @Override
    protected Map getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void putEntry(Object key, Object value) {
        this.owner.add(key);
    }

    @Override
    protected Object setValue(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void removeAt(int index) {
        this.owner.removeAt(index);
    }

    @Override
    protected void clearAll() {
        this.owner.clear();
    }
}
