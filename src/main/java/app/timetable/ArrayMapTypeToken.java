/*
 * Gives Gson the full generic type ArrayMap<String, Boolean>, so that SettingsManager can read its
 * stored surrounding options.
 */
package app.timetable;

import com.google.gson.reflect.TypeToken;

import android.support.v4.util.ArrayMap;

 final class ArrayMapTypeToken extends TypeToken<ArrayMap<String, Boolean>>
{
}
