/*
 * Checks RadioConfigManager against the bundled assets with no server running: loadConfig, name or
 * URL search, lookup by tag, and the selection helpers. radios builds Radio objects with only an
 * id set, which the other checks then identify by id. The manager field is created with each test
 * instance and released afterwards, so the tests assume each one starts fresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RadioConfigManagerTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final RadioConfigManager manager = RadioConfigManager.getInstance(context);

    @After
    public void tearDown()
    {
        manager.release();
    }

    /**
     * Gson sets only the id, and the tests expect such a radio to start unselected.
     */
    static ArrayList<Radio> radios(long... ids)
    {
        ArrayList<Radio> radios = new ArrayList<>();
        for (long id : ids)
            radios.add(new Gson().fromJson("{\"id\":" + id + "}", Radio.class));
        return radios;
    }

    private static long[] ids(ApiResult<Radio> result)
    {
        // Ids are kept in result order, so the checks also compare order.
        return result.getData().stream().mapToLong(Radio::getId).toArray();
    }

    @Test
    public void loadConfigReadsTheBundledFiles()
    {
        // There is no stream URL until a config is loaded.
        assertNull(manager.getStreamUrl());

        manager.loadConfig(context);

        // The bundled config is not remote and has UI status 1; it saves theme 1, and slot 9 holds
        // its six radios.
        assertFalse(manager.getConfig().isRemote());
        assertEquals(1, manager.getUiConfig().getStatus());
        assertEquals(1, Prefs.getThemeId(context));
        assertEquals("Smooth JAZZ FM", manager.getRadio().getName());
        assertEquals(6, manager.getCachedList(9).size());
        assertEquals("https://stream.example.com/live.mp3", manager.getStreamUrl());
    }

    @Test
    public void loadConfigKeepsAStoredTheme()
    {
        // A theme already stored with id 2 must survive loadConfig and must not be reset to 1.
        Prefs.saveTheme(context, new Gson().fromJson("{\"id\":2}", Theme.class), null);

        manager.loadConfig(context);

        assertEquals(2, Prefs.getThemeId(context));
    }

    @Test
    public void searchRadiosMatchesNameOrUrlIgnoringCase()
    {
        // Matching ignores case and looks at either the name or the URL, so jAzZ finds radios 1
        // and 5.
        assertTrue(Arrays.equals(new long[] {1, 5}, ids(manager.searchRadios(context, "jAzZ"))));
        assertTrue(Arrays.equals(new long[] {4, 5, 6}, ids(manager.searchRadios(context, "EXAMPLE.org"))));
        assertEquals(0, manager.searchRadios(context, "none").getData().size());

        // An empty query succeeds but gives null data, not an empty list.
        ApiResult<Radio> empty = manager.searchRadios(context, "");
        assertTrue(empty.isSuccess());
        assertNull(empty.getData());
    }

    @Test
    public void findRadiosByTagGivesCopiesOnce()
    {
        ApiResult<Radio> result = manager.findRadiosByTag(context, 1);

        // Radio 5 appears only once, although its tag list holds tag 1 twice.
        assertTrue(Arrays.equals(new long[] {1, 5}, ids(result)));
        Radio copy = result.getData().get(1);
        Radio again = manager.findRadiosByTag(context, 1).getData().get(1);
        // Clearing one result's tag list leaves the other call's list intact, so each call returns
        // its own copies.
        copy.getTagIds().clear();
        assertEquals(Arrays.asList(1, 1), again.getTagIds());
        assertNotSame(copy.getTagIds(), again.getTagIds());

        // Tag 0 gives null data, while an unknown tag gives an empty list.
        assertNull(manager.findRadiosByTag(context, 0).getData());
        assertEquals(0, manager.findRadiosByTag(context, 99).getData().size());
    }

    @Test
    public void updateItemStateChangesTheFirstMatch()
    {
        ArrayList<Radio> items = radios(3, 7, 7);

        // Only the first radio with id 7, at index 1, changes; the method returns -1 for no match,
        // a null list or an empty list.
        assertEquals(1, manager.updateItemState(items, 7, true));
        assertTrue(items.get(1).isSelected());
        assertFalse(items.get(2).isSelected());
        assertEquals(-1, manager.updateItemState(items, 8, true));
        assertEquals(-1, manager.updateItemState(null, 7, true));
        assertEquals(-1, manager.updateItemState(new ArrayList<Radio>(), 7, true));
    }

    @Test
    public void syncStatesSelectsTheItemsInTheSlot()
    {
        ArrayList<Radio> items = radios(1, 2, 3);
        items.get(0).setSelected(true);
        manager.putList(5, radios(2, 3));

        // Selection ends up matching slot 5 exactly, which clears radio 1's earlier flag; slot 3
        // was never filled, so all flags clear.
        manager.syncStates(items, 5);
        assertFalse(items.get(0).isSelected());
        assertTrue(items.get(1).isSelected() && items.get(2).isSelected());

        manager.syncStates(items, 3);
        assertFalse(items.get(1).isSelected() || items.get(2).isSelected());
    }

    @Test
    public void sameItemsComparesInOrder()
    {
        // Ids are compared in order; two empty lists and two nulls both count as different.
        assertTrue(manager.sameItems(radios(1, 2), radios(1, 2)));
        assertFalse(manager.sameItems(radios(1, 2), radios(2, 1)));
        assertFalse(manager.sameItems(radios(1, 2), radios(1)));
        assertFalse(manager.sameItems(radios(), radios()));
        assertFalse(manager.sameItems(null, null));
    }
}
