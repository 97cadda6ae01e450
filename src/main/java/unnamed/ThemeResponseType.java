package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token; subclassing keeps ApiResult<Theme> available at runtime.
 */
final class ThemeResponseType extends TypeToken<ApiResult<Theme>>
{
}
