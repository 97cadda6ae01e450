/*
 * Exercises the slot cache of RadioConfigManager. Lists are kept in memory and, for some slots, in
 * a file under cacheDir/.temp named by slot number while external storage reports mounted.
 * reloadCache brings a list back from that file after restart has released the manager and fetched
 * a new one. Other tests cover evictAsync, invalidate, a released manager and unmounted storage.
 * setUp marks storage mounted before each test, and one test overrides that.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.RadioConfigManagerTest.radios;

import android.content.Context;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListCacheTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private RadioConfigManager manager;

    @Before
    public void setUp()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager = RadioConfigManager.getInstance(context);
    }

    @After
    public void tearDown()
    {
        manager.release();
    }

    /**
     * Releasing and fetching again gives a manager with empty memory, so only slot files can bring
     * lists back.
     */
    private RadioConfigManager restart()
    {
        manager.release();
        return manager = RadioConfigManager.getInstance(context);
    }

    /**
     * The path where the tests expect a slot's file.
     */
    private static File slotFile(Context context, int slot)
    {
        return new File(new File(context.getCacheDir(), ".temp"), String.valueOf(slot));
    }

    @Test
    public void putsAndAddsItems()
    {
        // putList gives [1], putItem puts 2 in front giving [2, 1], and addToCache appends 3 but
        // refuses a second 2.
        manager.putList(3, radios(1));
        manager.putItem(3, radios(2).get(0));
        assertTrue(manager.addToCache(3, radios(3).get(0)));
        assertFalse(manager.addToCache(3, radios(2).get(0)));
        assertTrue(manager.sameItems(radios(2, 1, 3), (ArrayList<Radio>) manager.getCachedList(3)));

        manager.putList(5, radios(4));
        // Slot 5 is expected to mark its items as selected.
        assertTrue(((Radio) manager.getCachedList(5).get(0)).isSelected());
        // A slot never filled gives null, not an empty list.
        assertNull(manager.getCachedList(2));
    }

    @Test
    public void reloadCacheBringsBackAListAfterARestart()
    {
        manager.putList(5, radios(2));
        manager.putList(2, radios(1, 2));

        restart();
        // After restart memory is empty until reloadCache runs.
        assertNull(manager.getCachedList(2));
        // Slot 5 is reloaded first; the test then expects only radio 2, which slot 5 holds, to
        // come back selected in slot 2.
        manager.reloadCache(context, 5);
        manager.reloadCache(context, 2);

        ArrayList<Radio> stations = (ArrayList<Radio>) manager.getCachedList(2);
        assertTrue(manager.sameItems(radios(1, 2), stations));
        assertFalse(stations.get(0).isSelected());
        assertTrue(stations.get(1).isSelected());
    }

    @Test
    public void untypedSlotLivesInMemoryOnly()
    {
        manager.putList(9, radios(1));
        // Slot 9 never gets a file, so it is lost on restart.
        assertFalse(slotFile(context, 9).exists());

        restart().reloadCache(context, 9);
        assertNull(manager.getCachedList(9));
    }

    @Test
    public void evictAsyncRemovesTheSlotAndItsFile() throws Exception
    {
        manager.putList(2, radios(1));
        assertTrue(slotFile(context, 2).exists());

        // Eviction runs on another thread, so the test polls up to 100 times at 20 ms for the file
        // to go.
        manager.evictAsync(2);
        for (int i = 0; i < 100 && slotFile(context, 2).exists(); i++)
            Thread.sleep(20);

        assertNull(manager.getCachedList(2));
        assertFalse(slotFile(context, 2).exists());
        manager.reloadCache(context, 2);
        assertNull(manager.getCachedList(2));
    }

    @Test
    public void invalidateEmptiesMemoryAndKeepsFiles()
    {
        manager.putList(4, new ArrayList<>(radios(1)));

        // invalidate empties memory but keeps the file, so reloadCache restores the one item.
        manager.invalidate(context);

        assertNull(manager.getCachedList(4));
        assertTrue(slotFile(context, 4).exists());
        manager.reloadCache(context, 4);
        assertEquals(1, manager.getCachedList(4).size());
    }

    @Test
    public void releasedManagerIgnoresTheCache()
    {
        manager.putList(3, radios(1));

        // After release, reads, adds, puts and reloads all leave the cache untouched.
        manager.release();

        assertNull(manager.getCachedList(3));
        assertFalse(manager.addToCache(3, radios(2).get(0)));
        manager.putList(3, radios(2));
        manager.reloadCache(context, 3);
        assertNull(manager.getCachedList(3));
    }

    @Test
    public void storageNotMountedKeepsToMemory()
    {
        // With storage removed the list stays in memory only and is gone after restart.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        manager.putList(2, radios(1));

        assertEquals(1, manager.getCachedList(2).size());
        assertFalse(slotFile(context, 2).exists());
        restart().reloadCache(context, 2);
        assertNull(manager.getCachedList(2));
    }
}
