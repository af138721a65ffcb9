/*
 * Holds text in several languages as a flat array of language code and text pairs, and picks one
 * for display. NONE is a NullLocalizedText whose isReal is false. The no-argument constructor
 * gives an empty array, so getLocalized returns "".
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class LocalizedText implements Parcelable, RealObject {

    public static final LocalizedText NONE = new NullLocalizedText();

    public static final Parcelable.Creator<LocalizedText> CREATOR = new LocalizedTextCreator();

    private String[] mPairs;
   
    LocalizedText() {
        this(new String[0]);
    }
    
    public LocalizedText(String[] pairs) {
        super();
        // An odd length would leave a language without its text. A null array throws
        // NullPointerException on this length check.
        if (pairs.length % 2 != 0) {
            throw new IllegalArgumentException("Length is not a multiple of 2");
        } else {
            this.mPairs = pairs;
        }
    }
    
    @Override
    public boolean isReal() {
        return true;
    }
      
    public String toString() {
        return String.valueOf(this.getLocalized());
    }

    public final String getLocalized() {
        // pairs are language code followed by text; try device language, then fallbacks
        final String[] preferred = new String[] {
                Locale.getDefault().getLanguage(), "en", "de" };

        // Example: pairs {"de","Abfahrt","en","Departure"} on a French device find no "fr", then
        // match "en" and return "Departure". A pair whose text is null counts as no match.
        for (String language : preferred) {
            String result = null;

            for (int i = 0; i < mPairs.length; i += 2) {
                if (language.equals(mPairs[i])) {
                    result = mPairs[i + 1];
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        return "";
    }
    
    /** Parcelable interface */

    public LocalizedText(Parcel source) {
        this.mPairs = source.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.mPairs);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
