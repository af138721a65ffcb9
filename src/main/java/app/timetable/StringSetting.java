/*
 * A Setting whose default and value are read as Strings. The Context constructor takes its name
 * and description from string resources.
 */
package app.timetable;

import android.content.Context;

public final class StringSetting extends Setting {

	  public StringSetting(String name, String description, String key, String defaultValue, String initialValue, Option... options) {
	    super(name, description, key, defaultValue, initialValue, options);
	  }

	  public StringSetting(Context context, String key) { super(context, key); }

	  /**
	   * Cast only; a default that is not a String throws ClassCastException.
	   */
	  public final String getDefaultString() { return (String) getDefaultValue(); }

	  public final String getStringValue() { return (String)super.getValue(); }
	}
