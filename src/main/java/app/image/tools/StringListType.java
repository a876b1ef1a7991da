/*
 * Captures the generic type List<? extends String> at runtime so Gson can read JSON into string
 * lists.
 */
package app.image.tools;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListType extends TypeToken<List<? extends String>> {
}
