/*
 * Static access to one private SharedPreferences file. It stores a last-update timestamp, and a
 * theme's id together with a base URL; the base URL is only written, never read, by the code here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the last update time and the saved theme.
 */
public class Prefs
{
    private static final String LAST_UPDATE = "last_update";
    private static final String THEME_ID = "theme_id";
    private static final String THEME_BASE_URL = "theme_base_url";

    private static SharedPreferences get(Context context)
    {
        // Each call looks up the same file by name in private mode, so no instance is kept.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static long getLastUpdate(Context context)
    {
        // 0 when no update time has been stored yet.
        return get(context).getLong(LAST_UPDATE, 0);
    }

    /**
     * apply() changes the in-memory values at once and writes to disk in the background, without
     * reporting failure.
     */
    public static void setLastUpdate(Context context, long time)
    {
        get(context).edit().putLong(LAST_UPDATE, time).apply();
    }

    /**
     * Returns 0 when no theme has been saved.
     */
    public static int getThemeId(Context context)
    {
        return get(context).getInt(THEME_ID, 0);
    }

    /**
     * Both keys go into one edit, so they are applied together.
     */
    public static void saveTheme(Context context, Theme theme, String baseUrl)
    {
        get(context).edit()
                .putInt(THEME_ID, theme.getId())
                .putString(THEME_BASE_URL, baseUrl)
                .apply();
    }
}
