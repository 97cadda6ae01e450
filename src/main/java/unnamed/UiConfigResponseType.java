/*
 * Gson type token that keeps ApiResult<UiConfig>'s generic argument available at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

final class UiConfigResponseType extends TypeToken<ApiResult<UiConfig>>
{
}
