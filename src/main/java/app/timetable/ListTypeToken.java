/*
 * Gives Gson the full generic type List<String>, so that SettingsManager can read its stored
 * search provider list.
 */
package app.timetable;

import com.google.gson.reflect.TypeToken;

import java.util.List;

 final class ListTypeToken extends TypeToken<List<String>>
{
}
