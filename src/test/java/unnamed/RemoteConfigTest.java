/*
 * Runs RadioConfigManager.loadConfig against ApiServer on a fixed loopback port, which the remote
 * config.json in the test assets is expected to name. Each serve call copies the bundled themes
 * and radios into a temp folder and writes a ui.json with the chosen UI status, so the status read
 * back shows where the config came from. The tests cover a first fetch, cache use within the
 * refresh interval, a refetch after it, offline mode, a wrong key, no server, and the UI status
 * that suppresses the stream URL. tearDown stops the server before releasing the manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.format.DateUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads src/test/assets/config.json (remote, the stand-in on 127.0.0.1:18321 with key test-key).
 */
@RunWith(TestAssetsRunner.class)
public class RemoteConfigTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private RadioConfigManager manager;
    private HttpServer server;

    @Before
    public void setUp()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager = RadioConfigManager.getInstance(context);
    }

    @After
    public void tearDown()
    {
        stop();
        manager.release();
    }

    /**
     * Serves the bundled themes and radios and a ui.json with the given UI status.
     */
    private void serve(String key, int uiStatus) throws Exception
    {
        File folder = Files.createTempDirectory("api").toFile();
        for (String name : new String[] {"themes.json", "radios.json"})
            Files.copy(new File("src/main/assets", name).toPath(), new File(folder, name).toPath());
        // The ui.json is an ApiResult envelope with status 200 whose single item carries the given
        // UI status.
        Files.write(new File(folder, "ui.json").toPath(), ("{\"status\":200,\"data\":[{\"status\":" + uiStatus + "}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The port is fixed, so any earlier server must be stopped before serving again.
        server = ApiServer.start(18321, key, folder);
    }

    private void stop()
    {
        if (server != null)
            server.stop(0);
        // Cleared so the stop in tearDown does nothing after a test has already stopped the
        // server.
        server = null;
    }

    /**
     * A fresh manager has empty memory, so loadConfig must choose between the cached files and the
     * server.
     */
    private void reload()
    {
        manager.release();
        manager = RadioConfigManager.getInstance(context);
        manager.loadConfig(context);
    }

    @Test
    public void firstLoadTakesTheServersData() throws Exception
    {
        serve("test-key", 2);

        manager.loadConfig(context);

        assertEquals(2, manager.getUiConfig().getStatus());
        assertEquals(1, Prefs.getThemeId(context));
        assertEquals("Smooth JAZZ FM", manager.getRadio().getName());
        // The slot sizes come from the served radios data, not the bundled six.
        assertEquals(1, manager.getCachedList(9).size());
        assertEquals(2, manager.getCachedList(4).size());
        assertEquals(1, manager.getCachedList(6).size());
        assertTrue(Prefs.getLastUpdate(context) > 0);
        assertEquals("https://stream.example.com/remote.mp3", manager.getStreamUrl());
    }

    @Test
    public void laterLoadWithinTheIntervalUsesTheCache() throws Exception
    {
        serve("test-key", 2);
        manager.loadConfig(context);
        // The server is down before reload, so status 2 can only come from the cache.
        stop();

        reload();

        assertEquals(2, manager.getUiConfig().getStatus());
        assertEquals(1, Prefs.getThemeId(context));
    }

    @Test
    public void expiredIntervalFetchesAgain() throws Exception
    {
        serve("test-key", 2);
        manager.loadConfig(context);
        stop();
        serve("test-key", 3);
        // Setting the last update 7 hours back puts it past the refresh interval, so status 3 is
        // fetched.
        Prefs.setLastUpdate(context, System.currentTimeMillis() - 7 * DateUtils.HOUR_IN_MILLIS);

        reload();

        assertEquals(3, manager.getUiConfig().getStatus());
    }

    @Test
    public void offlineFallsBackOnTheBundledUi() throws Exception
    {
        serve("test-key", 2);
        // A null active network makes loadConfig skip the running server and fall back on the
        // bundled UI, with no theme or radio.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        manager.loadConfig(context);

        assertEquals(1, manager.getUiConfig().getStatus());
        assertEquals(0, Prefs.getThemeId(context));
        assertNull(manager.getRadio());
    }

    @Test
    public void wrongKeyTakesNothingFromTheServer() throws Exception
    {
        serve("other-key", 2);

        manager.loadConfig(context);

        assertEquals(1, manager.getUiConfig().getStatus());
        assertEquals(0, Prefs.getThemeId(context));
        assertNull(manager.getRadio());

        // With the server holding a different key, a direct fetch gets the 401 refusal message in
        // its ApiResult.
        ApiResult<Theme> reply = ConfigLoader.fetchThemes("http://127.0.0.1:18321", "test-key");
        assertFalse(reply.isSuccess());
        assertEquals("refused: wrong or missing key", reply.getMessage());
    }

    @Test
    public void noServerAndNothingCachedFallsBackOnTheBundledUi()
    {
        manager.loadConfig(context);

        assertEquals(1, manager.getUiConfig().getStatus());
        assertNull(manager.getRadio());
    }

    @Test
    public void uiStatusFourOrMoreGivesNoStreamUrl() throws Exception
    {
        serve("test-key", 4);

        manager.loadConfig(context);

        // A UI status of 4 leaves getStreamUrl null.
        assertNull(manager.getStreamUrl());
    }
}
