package app.timetable;

/**
 * One choice of a setting: the stored key, the shown label and an optional icon resource name.
 */
public final class Option {
  public final String key;
  public final String label;
  public final String iconUrl;

  public Option(String key, String label, String iconUrl) {
    this.key = key;
    this.label = label;
    this.iconUrl = iconUrl;
  }
}
