package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token; subclassing keeps ArrayList<Radio> available at runtime.
 */
final class RadioListType extends TypeToken<ArrayList<Radio>>
{
}
