/*
 * Adapts a HashArrayMap to MapCollections: every read, write, removal and clear goes straight to
 * the owning map, and getMap returns it. This lets the map's key, value and entry views work on
 * its own array and count.
 */
package unnamed;

import java.util.Map;

class SimpleMapAdapter extends MapCollections
{
    final HashArrayMap owner;

    SimpleMapAdapter(HashArrayMap hashArrayMap) {
        this.owner = hashArrayMap;
    }
    @Override
    protected Object getEntry(int index, int offset) {
        // Each entry occupies two adjacent array slots chosen by offset, so index 2 with offset 1
        // reads array[5].
        return this.owner.array[(index << 1) + offset];
    }

    @Override
    protected int indexOfValue(Object value) {
        return this.owner.indexOfValue(value);
    }

    @Override
    protected int getSize() {
        return this.owner.count;
    }

    @Override
    protected int indexOfKey(Object key) {
        return this.owner.indexOfKey(key);
    }

    @Override
    protected Map getMap() {
        return this.owner;
    }

    @Override
    protected void putEntry(Object key, Object value) {
        this.owner.put(key, value);
    }

    @Override
    protected Object setValue(int index, Object value) {
        return this.owner.setValueAt(index, value);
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
