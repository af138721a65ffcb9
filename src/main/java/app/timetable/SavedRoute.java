package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Datenobjekt zum Speichern von Kombinationen aus Start/Ziel
 * 
 * Enthält ein Journey-Objekt, das eine Kombination aus Start/Ziel enthält.
 */
public final class SavedRoute implements Parcelable {

    /**
     * Saved start and destination combination; equality and hash use only the effective journey.
     */
    public static final Parcelable.Creator<SavedRoute> CREATOR = new SavedRouteCreator();

    private transient long cachedId;

    private Journey personalTimetable;
    private Journey mTimetable;
    private boolean isFavorite;
    private Date lastUsed;


    /**
     * An id of -1 marks a route not yet stored.
     */
    public SavedRoute() {
        this(null, false, -1L);
    }

    /**
     * Constructor
     * 
     * @param timetable
     *            Journey zum Speichern
     * @param isFavorite
     *            true, wenn als Favorit markiert
     * @param id
     *            Identifizierende ID
     */
    public SavedRoute(Journey timetable, boolean isFavorite, long id) {
        this.mTimetable = timetable;
        this.isFavorite = isFavorite;
        this.lastUsed = null;
        this.cachedId = id;
    }

    /**
     * Favoritenstatus setzen
     * 
     * @param isFavorite
     *            true, wenn als Favorit markiert
     */
    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Zuletzt-benutzt-Zeitpunkt setzen
     * 
     * @param date
     *            Datum, zu dem der Eintrag zuletzt benutzt wurde
     */
    public final void setLastUsed(Date date) {
        this.lastUsed = date;
    }

    /**
     * Gespeicherten Reiseauftrag abfragen
     * 
     * @return Das persönliche Journey-Objekt, sonst das gespeicherte
     */
    public final Journey getTimetable() {

        // The personal journey, when set, takes precedence.
        return personalTimetable == null ? mTimetable : personalTimetable;

    }

    /**
     * Favoritenstatus abfragen
     * 
     * @return true, wenn als Favorit markiert
     */
    public final boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Zuletzt-benutzt-Zeitpunkt abfragen
     * 
     * @return Datum, zu dem der Eintrag zuletzt benutzt wurde
     */
    public final Date getLastUsed() {
        return lastUsed;
    }

    /**
     * Überladene Definition der Vergleichsoperation: Verglichen werden nur die
     * Journey-Objekte.
     * 
     * @param obj
     *            Zu vergleichendes Objekt
     * @return true, wenn beide Journey-Objekte gleich sind
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SavedRoute other = (SavedRoute) obj;

        if (!ObjectUtils.nullSafeEquals(this.getTimetable(), other.getTimetable())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses computeHash, which covers only the three points, so routes equal by Journey.equals
        // hash alike.
        return getTimetable() == null ? 0 : getTimetable().computeHash();
    }

    public final void setCachedId(long cachedId) {
        this.cachedId = cachedId;
    }

    public final long getCachedId() {
        return this.cachedId;
    }

    public SavedRoute(Parcel source) {

        // Each nested journey must be parcelled as a concrete type; Journey.CREATOR itself throws.
        personalTimetable = source.readParcelable(getClass().getClassLoader());
        mTimetable = source.readParcelable(getClass().getClassLoader());
        long epoch = source.readLong();
        // A written -1 marks a null date, so negative times read back as null.
        lastUsed = epoch >= 0 ? new Date(epoch) : null;
        isFavorite = source.readInt() != 0;
        cachedId = source.readLong();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(personalTimetable, flags);
        dest.writeParcelable(mTimetable, flags);
        dest.writeLong(this.lastUsed == null ? -1 : lastUsed.getTime());
        dest.writeInt(isFavorite ? 1 : 0);
        dest.writeLong(this.cachedId);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
