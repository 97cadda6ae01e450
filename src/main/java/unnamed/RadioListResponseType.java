/*
 * Gson type token that keeps ApiResult<Radio>'s generic argument available at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

final class RadioListResponseType extends TypeToken<ApiResult<Radio>>
{
}
