package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token; subclassing keeps ArrayList<UiConfig> available at runtime.
 */
final class UiConfigListType extends TypeToken<ArrayList<UiConfig>>
{
}
