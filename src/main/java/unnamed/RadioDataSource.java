/*
 * Declares radio lookups, by search text or by tag id, whose results come back wrapped in an
 * ApiResult.
 */
package unnamed;

import android.content.Context;

public interface RadioDataSource
{
    ApiResult<Radio> searchRadios(Context context, String query);

    ApiResult<Radio> findRadiosByTag(Context context, long tagId);
}
