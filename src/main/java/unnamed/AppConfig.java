/*
 * Read-only holder for the config values; with no constructor or setters, each field keeps its
 * Java default (false, null or 0) unless something sets the fields directly, as reflection-based
 * parsers do.
 */
package unnamed;

/**
 * The app's config, the one entry of config.json.
 */
public class AppConfig
{
    private boolean remote;
    private String baseUrl;
    private String apiKey;
    private String streamUrl;
    /**
     * Counted in hours; 0 when the value was never set.
     */
    private int updateIntervalHours;

    public boolean isRemote()
    {
        return remote;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public String getApiKey()
    {
        return apiKey;
    }

    public String getStreamUrl()
    {
        return streamUrl;
    }

    public int getUpdateIntervalHours()
    {
        return updateIntervalHours;
    }
}
