package unnamed;

/**
 * An item with an id whose selected flag the selection jobs set.
 */
public interface SelectableItem
{
    /**
     * Radio's equals and hashCode use only this id.
     */
    long getId();

    boolean isSelected();

    void setSelected(boolean selected);
}
