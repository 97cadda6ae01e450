package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token; subclassing keeps the ApiResult<AppConfig> generic argument available at
 * runtime.
 */
final class RadioConfigResponseType extends TypeToken<ApiResult<AppConfig>>
{
}
