/*
 * Radio station record with an id, name, stream URL, tag ids and a selected flag. Identity is the
 * id alone, so list lookups and hashing treat radios with the same id as the same radio whatever
 * their other fields.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A radio station. Two radios are equal when their ids are.
 */
public class Radio implements SelectableItem
{
    private long id;
    private String name;
    private String url;
    private ArrayList<Integer> tagIds;
    /**
     * The selected flag is changeable state but takes no part in equals or hashCode.
     */
    private boolean selected;

    @Override
    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public ArrayList<Integer> getTagIds()
    {
        return tagIds;
    }

    @Override
    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * The copy has a list of tag ids of its own.
     */
    public Radio copy()
    {
        Radio radio = new Radio();
        radio.id = id;
        radio.name = name;
        radio.url = url;
        // Only the list is new; its Integer elements are shared, which is harmless because Integer
        // is immutable.
        radio.tagIds = (tagIds != null)? new ArrayList<>(tagIds) : null;
        radio.selected = selected;
        return radio;
    }

    @Override
    public boolean equals(Object other)
    {
        // Only the id is compared, so contains and indexOf on a list of radios match by id even
        // when the name or selection differ.
        return (other instanceof Radio) && ((Radio) other).id == id;
    }

    @Override
    public int hashCode()
    {
        // Hashes the id alone, which agrees with equals.
        return Long.hashCode(id);
    }
}
