/*
 * Parses a JSON resource manifest into a map from path to ResourceEntry. It then sets each entry's
 * path to its key and records the manifest's own path. computeSize sums the sizes of required
 * entries whose files the resource manager's storage lacks. Lookups normalize the requested path
 * before reading the map.
 */
package app.timetable;

import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public class ResourceManifest
{
  @SuppressWarnings("unused")
  private static final String TAG = ResourceManifest.class.getSimpleName();
  private Map<String, ResourceEntry> resources = new HashMap<>();
  private String identifier;
  private String resolution;
  private String revision;
  @SuppressWarnings("unused")
  private String mManifestPath = null;
  @SuppressWarnings("unused")
  private String sha1 = null;
  @SuppressWarnings("unused")
  private DateTime createdate = null;

  public ResourceManifest()
  {
    super();
  }

  public final Map<String, ResourceEntry> getResources()
  {
    return resources;
  }

  public final ResourceEntry getResource(final String path)
  {
    // Only the argument is normalized, so the map's keys must already be in normalized form to be
    // found.
    return resources.get(CharSequenceUtil.normalizePath(path));
  }

  public final String getRevision()
  {
    return revision == null ? "" : revision;
  }

  public final DateTime getCreateDate()
  {
    // A missing create date reads as DateTime.NULL_DATETIME rather than null.
    return createdate == null ? DateTime.NULL_DATETIME : createdate;
  }

  public final int computeSize(final ResourceManager manager)
  {
    // Example: a required 100-byte entry with no file and an optional 50-byte entry with no file
    // give 100; if the required file exists, the result is 0.
    int ret = 0;
    for (final ResourceEntry entry : resources.values())
    {
      // optional entries are not counted
      boolean missing = !entry.optional;
      if (missing)
      {
        // The entry's resolved path is checked in the manager's file storage, and only an absent
        // file adds its size.
        final String filepath = manager.resolveEntryFile(entry, false);
        missing = !manager.getFileStorage().exists(filepath);
      }
      if (missing)
      {
        ret += entry.size;
      }
    }
    return ret;
  }

  public static ResourceManifest load(final String manifest, final String path)
  {
    try
    {
      // A null parse result is returned unchanged, and a JsonParseException is caught below and
      // also returns null.
      final ResourceManifest ret = JsonMapper.getSerializer().fromJson(manifest, ResourceManifest.class);
      if (ret != null)
      {
        ret.setManifestPath(path);
        for (final Map.Entry<String, ResourceEntry> entry : ret.resources.entrySet())
        {
          ResourceEntry e = entry.getValue();
          if (e != null)
          {
            // Each non-null entry's path is set to its map key, replacing any parsed value; null
            // values are left as they are.
            e.path = entry.getKey();
          }
        }
      }
      return ret;
    }
    catch (JsonParseException e)
    {
      return null;
    }
  }

  public final String getManifestPath()
  {
    return mManifestPath;
  }

  public final void setManifestPath(final String manifestPath)
  {
    mManifestPath = manifestPath;
  }

}
