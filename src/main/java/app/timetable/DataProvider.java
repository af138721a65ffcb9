/*
 * Holds a data provider's issuer, two manifest paths, validity date and a name map keyed by
 * language code, and carries them across a Parcel. The main constructor rejects any null argument.
 * The Parcel constructor reads fields back in exactly the order writeToParcel writes them.
 * getLocalizedName checks the device language first, then English.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataProvider implements Parcelable
{
  @SuppressWarnings("unused")
private static final String TAG = DataProvider.class.getSimpleName();

  /**
   * Typed as Object but used only as a map key; the String "en" matches the map's String keys
   * through equals.
   */
  private static final Object FALLBACK_LANGUAGE = "en";

  private String issuer;
  private Map<String, String> name;
  private String thumbnailManifestPath;
  private String mapManifestPath;
  private Date valid;

  public DataProvider(
      final String issuer,
      final String thumbnailManifestPath,
      final String mapManifestPath,
      final Map<String, String> name,
      final Date valid
    )
  {
    // All five arguments are required, and a null in any of them throws before any field is set.
    if (issuer == null || thumbnailManifestPath == null
        || mapManifestPath == null || name == null || valid == null)
    {
      throw new InvalidParameterException();
    }
    this.issuer = issuer;
    this.thumbnailManifestPath = thumbnailManifestPath;
    this.mapManifestPath = mapManifestPath;
    this.name = name;
    this.valid = valid;
  }

  public final String getIssuer()
  {
    return issuer;
  }

  /**
   * Returns the name in the language of the current locale, falling back to English, else an empty string.
   */
  public final String getLocalizedName()
  {
    final String lang = Locale.getDefault().getLanguage();
    // Example: with locale language "de" and a map holding only "en" -> "Transit", the first test
    // fails, the second matches, and "Transit" is returned.
    return name.containsKey(lang) ? name.get(lang) : name.containsKey(FALLBACK_LANGUAGE) ? name.get(FALLBACK_LANGUAGE) : "";
  }

  public final Date getValidDate()
  {
    return valid;
  }

  public final String getThumbnailManifestPath()
  {
    return thumbnailManifestPath;
  }

  public final String getMapManifestPath()
  {
    return mapManifestPath;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(final Parcel dest, final int flags)
  {
    // The order is issuer, map path, thumbnail path, date, name map, which the Parcel constructor
    // must follow; the map path comes before the thumbnail path, unlike the main constructor's
    // argument order.
    dest.writeString(issuer);
    dest.writeString(mapManifestPath);
    dest.writeString(thumbnailManifestPath);
    // A null date is written as 0 and read back as null, so a Date holding exactly epoch time 0
    // also comes back as null.
    dest.writeLong(valid == null ? 0 : valid.getTime());
    dest.writeMap(name);
  }

  public static final Parcelable.Creator<DataProvider> CREATOR = new DataProviderCreator();

  public DataProvider(final Parcel in)
  {
    issuer = in.readString();
    mapManifestPath = in.readString();
    thumbnailManifestPath = in.readString();
    final long date = in.readLong();
    valid = date == 0 ? null : new Date(date);
    // readMap fills an existing map, so a fresh HashMap must exist before it is called.
    name = new HashMap<>();
    in.readMap(this.name, getClass().getClassLoader());
  }

}
