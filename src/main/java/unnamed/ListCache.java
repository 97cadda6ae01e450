package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The manager's lists by slot number. A slot registered with a list type is also kept on disk as
 * Gson JSON, in a file named by its number in the folder the supplier gives when it is called; with
 * no folder, or registered without a type, a slot lives in memory only.
 */
public class ListCache
{
    private final Supplier<File> folder;
    private final Map<Integer, Type> types = new HashMap<>();
    /**
     * put stores the caller's list as given, and get returns the live list. Changes made through
     * it reach disk only at the next put, insert or add.
     */
    private final Map<Integer, ArrayList> lists = new HashMap<>();

    public ListCache(Supplier<File> folder)
    {
        this.folder = folder;
    }

    public synchronized void register(int slot, Type listType)
    {
        types.put(slot, listType);
    }

    public synchronized void register(int slot)
    {
        // Registering a slot again replaces its type, so this also stops file use for a slot that
        // was typed.
        types.put(slot, null);
    }

    /**
     * True when the slot holds items in memory or has its file on disk.
     */
    public synchronized boolean contains(int slot)
    {
        ArrayList list = lists.get(slot);
        File file = file(slot);

        // An empty list in memory does not count, but an existing file does, even before load.
        return (list != null && list.size() > 0) || (file != null && file.exists());
    }

    public synchronized ArrayList get(int slot)
    {
        return lists.get(slot);
    }

    public synchronized void put(int slot, ArrayList<?> list)
    {
        lists.put(slot, list);
        save(slot);
    }

    public synchronized void insert(int slot, int index, Object item)
    {
        // Creates the slot's list on first use. The index must lie within 0 to size.
        list(slot).add(index, item);
        save(slot);
    }

    /**
     * Returns false when the slot already holds an equal item.
     */
    public synchronized boolean add(int slot, Object item)
    {
        ArrayList list = list(slot);

        // Uses equals, so for Radio any item with the same id counts as already present.
        if (list.contains(item))
            return false;

        list.add(item);
        save(slot);
        return true;
    }

    public synchronized void remove(int slot)
    {
        File file = file(slot);

        lists.remove(slot);
        if (file != null)
            file.delete();
    }

    /**
     * Reads a typed slot's file back into memory; an untyped slot keeps what it holds.
     */
    public synchronized void load(int slot)
    {
        File file = file(slot);

        if (file == null || !file.exists())
            return;

        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            // On a read or parse failure the slot keeps its previous list.
            lists.put(slot, new Gson().fromJson(reader, types.get(slot)));
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empties every slot in memory; the files stay.
     */
    public synchronized void clear()
    {
        lists.clear();
    }

    public synchronized void release()
    {
        // Also forgets the types, so no file is read or written until the slots are registered
        // again.
        lists.clear();
        types.clear();
    }

    private ArrayList list(int slot)
    {
        ArrayList list = lists.get(slot);

        if (list == null)
        {
            list = new ArrayList();
            lists.put(slot, list);
        }

        return list;
    }

    private File file(int slot)
    {
        if (types.get(slot) == null)
            return null;

        // The supplier is asked on every access, under this object's lock.
        File dir = folder.get();

        return (dir != null)? new File(dir, String.valueOf(slot)) : null;
    }

    private void save(int slot)
    {
        File file = file(slot);

        if (file == null)
            return;

        // Overwrites the whole file. A failed write is only logged, and memory keeps the change.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
        {
            new Gson().toJson(lists.get(slot), types.get(slot), writer);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
