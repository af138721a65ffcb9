/*
 * Gson TypeToken subclass that captures the generic type List<OfflineMapFile> at runtime.
 */
package app.timetable;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StationMapListToken extends TypeToken<List<OfflineMapFile>> {
}
