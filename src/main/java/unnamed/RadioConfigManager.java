/*
 * Loads and holds the app configuration, UI settings, theme choice and current radio, and keeps
 * typed lists in a ListCache stored under a .temp folder in the app cache directory. loadConfig
 * reads config.json, decides whether cached data has expired, then runs loadUi, loadThemes and
 * loadRadios. For a remote config, each loader prefers a network fetch and falls back to the
 * cache, and loadUi finally falls back to a bundled asset. Integer type codes name the cache
 * slots.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.File;
import java.util.ArrayList;

public class RadioConfigManager implements RadioDataSource, ItemStateSource
{

    private AppConfig config;
    private UiConfig uiConfig;
    private ListCache cache;
    private Radio radio;


    private static RadioConfigManager instance;
    /**
     * False once release() has nulled the cache, which makes every loader treat its slot as empty.
     */
    private boolean hasCache(int type) {
        if (cache != null)
            return cache.contains(type);
        return false;
    }

    /**
     * Every slot 5 item is set selected before that slot is returned; other slots come back
     * untouched, and every slot returns null after release().
     */
    public ArrayList<?> getCachedList(int type) {
        if (cache != null)
        {
            if (type == 5)
            {
                ArrayList selectedRadios = cache.get(5);

                if (selectedRadios != null && selectedRadios.size() > 0)
                {
                    for (Radio item : (ArrayList<Radio>) selectedRadios)
                    {
                        item.setSelected(true);
                    }
                }
            }

            return cache.get(type);
        }

        return null;
    }


    private RadioConfigManager(final Context context)
    {
        // ListCache receives a supplier for its directory, so getTempDir runs, creating .temp if
        // needed, only when the cache invokes it.
        cache = new ListCache(() -> getTempDir(context));

        // cache slots: 4 themes, 6 ui configs, 9 radios
        cache.register(2, new RadioListType().getType());
        // Slots 2, 3 and 5 share the radio list type; reloadCache marks slot 2 items selected when
        // slot 5 holds their ids.
        cache.register(3, new RadioListType().getType());
        cache.register(5, new RadioListType().getType());
        cache.register(4, new ThemeListType().getType());
        cache.register(6, new UiConfigListType().getType());
        cache.register(9);
    }

    /**
     * The first call's context builds the instance; later calls ignore their argument until
     * release() clears it.
     */
    public static RadioConfigManager getInstance(final Context context)
    {
        if (instance == null)
            instance = new RadioConfigManager(context);

        return instance;
    }


    public void loadConfig(final Context context)
    {
        try
        {
            // Only the first entry of config.json's data is used. An empty list leaves config
            // null, so loadUi and loadThemes do nothing and loadRadios treats it as offline.
            ApiResult configs =
                ConfigLoader.loadAsset(context, "config.json", new RadioConfigResponseType().getType());

            if (configs != null && configs.isSuccess())
            {
                final ArrayList list = configs.getData();
                config = (list != null && list.size() > 0)? (AppConfig) list.get(0) : null;

                final int interval = (config != null)? config.getUpdateIntervalHours() : 0;
                // Example: interval 6 means 6 × 3,600,000 = 21,600,000 ms, so a last update seven
                // hours ago marks the data expired. A negative interval never expires.
                final long elapsed = System.currentTimeMillis() - Prefs.getLastUpdate(context);
                // refresh when the interval in hours has passed or no interval is set
                final boolean expired = ((interval > 0 && elapsed >= (interval * DateUtils.HOUR_IN_MILLIS)) ||
                        (interval == 0));

                // Order matters: loadUi sets uiConfig first, and the other two read it through
                // isUiEnabled.
                loadUi(context, expired);
                loadThemes(context, expired);
                loadRadios(context, expired);

                // The update time is recorded only for a remote config while online. A zero
                // interval never stores one and counts as expired on every call.
                if (expired && interval > 0 && config != null)
                {
                    if (config.isRemote() &&
                            DeviceState.isOnline(context))
                        Prefs.setLastUpdate(context, System.currentTimeMillis());
                }
            }
        }
        catch( final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Afterwards, puts, reloads and lookups on this object find no cache and do nothing or return
     * null or false. The next getInstance builds a new manager.
     */
    public void release()
    {
        if (cache != null)
        {
            cache.release();
            cache = null;
        }

        instance = null;
    }

    private void loadUi(final Context context, boolean cacheExpired)
    {
        try
        {
            if (config != null)
            {
                // Sources are tried in order, and the first non-empty list supplies uiConfig: a
                // network fetch when the cache expired or slot 6 is empty and the device is
                // online, then slot 6, then the bundled ui.json.
                if (config.isRemote())
                {
                    String url = config.getBaseUrl();
                    String key = config.getApiKey();

                    ArrayList data = null;

                    // Read before the fetch, so only data cached by an earlier run enables the
                    // cache fallback below.
                    boolean hasCache = hasCache(6);

                    if ((cacheExpired || !hasCache) && DeviceState.isOnline(context))
                    {
                        ApiResult<UiConfig> response = ConfigLoader.fetchUiConfigs(url, key);

                        if (response != null && response.isSuccess())
                        {
                            data = response.getData();
                            putList(6, data);
                        }
                    }

                    if (hasCache && (data == null || data.size() == 0))
                    {
                        reloadCache(context, 6);
                        data = getCachedList(6);
                    }

                    if (data == null || data.size() == 0)
                    {
                        ApiResult response =
                            ConfigLoader.loadAsset(context, "ui.json", new UiConfigResponseType().getType());

                        if (response != null && response.isSuccess())
                        {
                            data = response.getData();
                            putList(6, data);
                        }
                    }

                    // If every source came back empty, uiConfig keeps its previous value.
                    if (data != null && data.size() > 0)
                        uiConfig = (UiConfig) data.get(0);
                }
                else
                {
                    // Local configs always use ui.json, and an empty list there sets uiConfig to
                    // null.
                    ApiResult response =
                        ConfigLoader.loadAsset(context, "ui.json", new UiConfigResponseType().getType());

                    if (response != null && response.isSuccess())
                    {
                        ArrayList ui = response.getData();

                        uiConfig = (ui != null && ui.size() > 0)? (UiConfig) ui.get(0) : null;
                        putList(6, ui);
                    }
                }
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }


    public void invalidate(final Context context)
    {
        if (cache != null)
        {
            // Empties the cache through ListCache.clear, then marks as selected whatever slot 5
            // still returns.
            cache.clear();

            ArrayList<?> selectedRadios = getCachedList(5);

            if (selectedRadios != null && selectedRadios.size() > 0)
            {
                for (Radio item : (ArrayList<Radio>) selectedRadios)
                {
                    item.setSelected(true);
                }
            }
        }
    }

    public String getStreamUrl()
    {
        // With no uiConfig the status defaults to 6. Only statuses below 4 expose the stream URL,
        // so status 3 returns it while 4, or no uiConfig, returns null.
        int status = (uiConfig != null)? uiConfig.getStatus() : 6;

        if (status >= 4)
            return null;

        AppConfig config = getConfig();

        return (config != null)? config.getStreamUrl() : null;
    }

    /**
     * Null when resolveCacheDir fails; otherwise the .temp folder under the app cache directory,
     * created on demand.
     */
    private File getTempDir(Context context)
    {
        File cacheDir = resolveCacheDir(context);

        if (cacheDir != null)
        {
            File tempDir = new File(cacheDir, ".temp");
            if (!tempDir.exists())
                tempDir.mkdirs();

            return tempDir;
        }

        return null;
    }

    private void loadThemes(final Context context, boolean cacheExpired)
    {
        try
        {
            // Read first because a stored id of 0 decides both the remote skip and the local save
            // below.
            int themeId = Prefs.getThemeId(context);

            if (config != null)
            {
                if (config.isRemote())
                {
                    boolean enabled = isUiEnabled();

                    String url = config.getBaseUrl();
                    String key = config.getApiKey();
                    boolean hasCache = hasCache(4);

                    // Skips fetching when a theme is already chosen, slot 4 has data, and either
                    // the UI is disabled or the cache is still fresh. For example, themeId 3 with
                    // cached themes and expired false returns here, while themeId 0 always
                    // continues.
                    if (themeId != 0 && (!enabled || !cacheExpired) && hasCache)
                        return;

                    ArrayList data = null;

                    if (DeviceState.isOnline(context))
                    {
                        ApiResult<Theme> response =
                                ConfigLoader.fetchThemes(url, key);

                        if (response != null && response.isSuccess())
                        {
                            data = response.getData();
                            putList(4, data);
                        }
                    }

                    if (hasCache && (data == null || data.size() == 0))
                    {
                        reloadCache(context, 4);
                        data = getCachedList(4);
                    }

                    // The first theme found is passed to Prefs.saveTheme with the base URL,
                    // regardless of themeId.
                    if (data != null && data.size() > 0)
                        Prefs.saveTheme(context, (Theme) data.get(0), url);
                }
                else
                {
                    ApiResult response =
                        ConfigLoader.loadAsset(context, "themes.json", new ThemeResponseType().getType());

                    if (response != null && response.isSuccess())
                    {
                        ArrayList themes = response.getData();

                        // The bundled list only seeds a theme when none is stored (themeId 0), and
                        // it is not written to slot 4.
                        if (themes != null && themes.size() > 0 && themeId == 0)
                            Prefs.saveTheme(context, (Theme) themes.get(0), config.getBaseUrl());
                    }
                }
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }

    public AppConfig getConfig()
    {
        return config;
    }

    private void loadRadios(final Context context, boolean cacheExpired)
    {
        try
        {
            boolean offline = (config == null || !config.isRemote());

            // Returns before any loading when the UI is missing or disabled, leaving radio as it
            // was.
            if (!isUiEnabled())
                return;

            ArrayList data = null;

            if (offline)
            {
                ApiResult response =
                    ConfigLoader.loadAsset(context, "radios.json", new RadioListResponseType().getType());

                if (response != null && response.isSuccess())
                {
                    data = response.getData();
                    // Stored in slot 9 even when empty; radio becomes the first entry or null.
                    putList(9, data);

                    radio = (data != null && data.size() > 0)? (Radio) data.get(0) : null;
                }
            }
            else
            {
                String url = config.getBaseUrl();
                String key = config.getApiKey();

                boolean hasCache = hasCache(9);

                // Same condition as loadUi: fetch only when the cache expired or slot 9 is empty,
                // and the device is online.
                if ((cacheExpired || !hasCache) && DeviceState.isOnline(context))
                {
                    ApiResult<Radio> response =
                        ConfigLoader.fetchRadios(url, key, 0, 1);

                    if (response != null && response.isSuccess())
                    {
                        data = response.getData();

                        radio = (data != null && data.size() > 0)? (Radio) data.get(0) : null;
                        // An empty response caches nothing and leaves radio null, which the cache
                        // fallback below may replace.
                        if (radio != null)
                            putList(9, data);
                    }
                }

                // Falls back to slot 9 when it held data before this run and the fetch gave
                // nothing.
                if (hasCache && (data == null || data.size() == 0))
                {
                    reloadCache(context, 9);
                    data = getCachedList(9);

                    radio = (data != null && data.size() > 0)? (Radio) data.get(0) : null;
                }
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }

    public UiConfig getUiConfig()
    {
        return uiConfig;
    }

    private void evict(int type)
    {
        // Reads the field once into a local, so a release() that nulls it between the check and
        // the call cannot cause a NullPointerException here.
        ListCache cache = this.cache;
        if (cache != null)
        {
            cache.remove(type);
        }
    }

    public boolean isUiEnabled()
    {
        return (uiConfig != null && !uiConfig.isDisabled());
    }


    public void evictAsync(final int type)
    {
        // Eviction runs on the shared I/O pool, so this returns before the slot is removed.
        ExecutorProvider.getInstance()
            .getIoExecutor()
            .execute(() -> evict(type));
    }

    /**
     * Any exception from the storage check or getCacheDir is printed and becomes null, which
     * getTempDir passes on.
     */
    public File resolveCacheDir(Context context)
    {
        try
        {
            DeviceState.checkStorage();

            return context.getCacheDir();
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public boolean addToCache(int type, Object item)
    {
        if (cache != null)
            return cache.add(type, item);
        return false;
    }

    public Radio getRadio()
    {
        return radio;
    }


    public void reloadCache(final Context context, int type)
    {
        if (cache == null)
            return;

        cache.load(type);

        // After cache.load refreshes slot 2, each item's selected flag is reset from slot 5. If
        // slot 5 holds ids 7 and 9, only the slot 2 items with those ids end up selected.
        if (type == 2)
        {
            ArrayList items = (ArrayList) getCachedList(2);

            syncStates(items, 5);
        }
    }

    public void putList(int type, ArrayList<?> list)
    {
        if (cache != null)
            cache.put(type, list);
    }

    public void putItem(int type, Object item)
    {
        if (cache != null)
            cache.insert(type, 0, item);
    }

    /**
     * Sets the flag on the first item with the matching id and returns items.indexOf of it. For
     * example, ids [4, 8, 8] with id 8 update index 1 and return 1. A null or empty list, or no
     * match, returns -1.
     */
    public int updateItemState(ArrayList<? extends SelectableItem> items, final long id, boolean selected)
    {
        if (items != null && items.size() > 0)
        {
            for (SelectableItem item : items)
            {
                if (item.getId() == id)
                {
                    item.setSelected(selected);
                    return items.indexOf(item);
                }
            }
        }

        return -1;
    }

    /**
     * Each item's flag becomes whether its id occurs in the given slot, so a missing or empty slot
     * deselects everything. Reading slot 5 this way also marks its own items selected.
     */
    public void syncStates(ArrayList<? extends SelectableItem> items, int type)
    {
        ArrayList<?> selectedItems = getCachedList(type);

        if (items != null && items.size() > 0)
        {
            for (SelectableItem item : items)
            {
                boolean selected = containsId((ArrayList) selectedItems, item.getId());

                item.setSelected(selected);
            }
        }
    }

    /**
     * Linear scan by id; any exception, such as a ClassCastException from a slot holding other
     * types, is printed and reported as false.
     */
    private boolean containsId(ArrayList<? extends SelectableItem> items, long id)
    {
        try
        {
            if (items != null && items.size() > 0)
            {
                for (SelectableItem item : items)
                {
                    if (item.getId() == id)
                        return true;
                }
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * True only for two non-empty lists of equal length whose items are equal position by
     * position. [a, b] against [b, a] is false, and two empty lists are false too.
     */
    public boolean sameItems(ArrayList<? extends SelectableItem> first, ArrayList<? extends SelectableItem> second)
    {
        try
        {
            int count1 = (first != null)? first.size() : 0;
            int count2 = (second != null)? second.size() : 0;

            if (count2 > 0 && count1 == count2)
            {
                for (int i = 0; i < count1; i++)
                {
                    SelectableItem item1 = first.get(i);
                    SelectableItem item2 = second.get(i);

                    if (!item1.equals(item2))
                        return false;
                }

                return true;
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public ApiResult<Radio> searchRadios(final Context context, String query)
    {
        // Starts as a 200 result with no data; data is set only when the query is non-empty and
        // radios.json has entries.
        ApiResult<Radio> response = new ApiResult<>(200, "");

        if (!TextUtils.isEmpty(query))
        {
            // Searches only the bundled radios.json, lower-casing both sides with the default
            // locale. For example, query Jazz matches the name Smooth Jazz FM or any URL
            // containing jazz.
            query = query.toLowerCase();

            final ApiResult source =
                    ConfigLoader.loadAsset(context, "radios.json", new RadioListResponseType().getType());

            final ArrayList items = (source != null)? source.getData() : null;

            if (items != null && items.size() > 0)
            {
                ArrayList<Radio> data = new ArrayList<>();
                response.setData(data);

                for (Radio item : (ArrayList<Radio>) items)
                {
                    String name = item.getName();
                    String url = item.getUrl();

                    if ((name != null && name.toLowerCase().contains(query)) ||
                            (url != null && url.toLowerCase().contains(query)))
                        data.add(item);
                }
            }
        }

        return response;
    }

    public ApiResult<Radio> findRadiosByTag(final Context context, long tagId)
    {
        ApiResult<Radio> response = new ApiResult<>(200, "");

        // A non-positive id returns the empty 200 result without reading radios.json.
        if (tagId > 0)
        {
            final ApiResult source =
                    ConfigLoader.loadAsset(context, "radios.json", new RadioListResponseType().getType());

            final ArrayList items = (source != null)? source.getData() : null;

            if (items != null && items.size() > 0)
            {
                ArrayList<Radio> data = new ArrayList<>();
                response.setData(data);

                for (Radio item : (ArrayList<Radio>) items)
                {
                    final ArrayList<Integer> tids = item.getTagIds();
                    if (tids != null && tids.size() > 0)
                    {
                        for (Integer tid : tids)
                        {
                            // tid is unboxed and widened to long, so tag 12 matches tagId 12. The
                            // break adds each radio at most once, as a copy.
                            if (tagId == tid)
                            {
                                data.add(item.copy());
                                break;
                            }
                        }
                    }
                }
            }
        }

        return response;
    }

}
