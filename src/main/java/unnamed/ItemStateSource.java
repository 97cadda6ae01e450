/*
 * Declares three operations over lists of SelectableItem: updating one item's state by id, syncing
 * states by a type code, and comparing two lists.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemStateSource
{
    int updateItemState(ArrayList<? extends SelectableItem> items, long id, boolean selected);

    void syncStates(ArrayList<? extends SelectableItem> items, int type);

    boolean sameItems(ArrayList<? extends SelectableItem> first, ArrayList<? extends SelectableItem> second);
}
