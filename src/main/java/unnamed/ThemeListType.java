package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token; subclassing keeps ArrayList<Theme> available at runtime.
 */
final class ThemeListType extends TypeToken<ArrayList<Theme>>
{
}
