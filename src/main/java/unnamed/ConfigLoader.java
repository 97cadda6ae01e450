package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Reads ApiResult files from the app's assets and fetches them from the app's API server.
 */
public class ConfigLoader
{

    /**
     * Returns null when the file cannot be read or parsed.
     */
    public static <T> ApiResult<T> loadAsset(Context context, String fileName, Type type)
    {
        // Any failure, including a missing asset or bad JSON, is logged and gives null.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))
        {
            return new Gson().fromJson(reader, type);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static ApiResult<UiConfig> fetchUiConfigs(String baseUrl, String apiKey)
    {
        // Every address ends in ? or & so that fetch can append the key parameter.
        return fetch(baseUrl + "/ui?", apiKey, new UiConfigResponseType().getType());
    }

    public static ApiResult<Theme> fetchThemes(String baseUrl, String apiKey)
    {
        return fetch(baseUrl + "/themes?", apiKey, new ThemeResponseType().getType());
    }

    public static ApiResult<Radio> fetchRadios(String baseUrl, String apiKey, int offset, int limit)
    {
        return fetch(baseUrl + "/radios?offset=" + offset + "&limit=" + limit + "&", apiKey,
                new RadioListResponseType().getType());
    }

    /**
     * A reply other than 200 gives an ApiResult with that status and the reply's message; a server
     * that cannot be reached, or a reply that cannot be parsed, gives null.
     */
    private static <T> ApiResult<T> fetch(String address, String apiKey, Type type)
    {
        HttpURLConnection connection = null;

        try
        {
            // The key is URL-encoded, so an & or = inside it cannot split the query.
            connection = (HttpURLConnection) new URL(address + "key=" + URLEncoder.encode(apiKey, "UTF-8")).openConnection();

            int status = connection.getResponseCode();
            // A failed reply carries its body on the error stream, and that stream can be null.
            InputStream body = (status == 200)? connection.getInputStream() : connection.getErrorStream();
            ApiResult<T> reply = null;

            if (body != null)
            {
                try (Reader reader = new InputStreamReader(body, StandardCharsets.UTF_8))
                {
                    reply = new Gson().fromJson(reader, type);
                }
            }

            // A 200 reply that Gson reads as null is still returned as null.
            if (status == 200)
                return reply;

            // Prefers the server's own message and falls back to the text of the HTTP status line.
            return new ApiResult<>(status, (reply != null)? reply.getMessage() : connection.getResponseMessage());
        }
        catch (final IOException | RuntimeException e)
        {
            // Gson parse errors are RuntimeExceptions, so they are caught here too.
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, including the early returns.
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }
}
