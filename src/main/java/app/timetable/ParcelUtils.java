package app.timetable;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Utility methods and functions for parcelables.
 * 
 */
public final class ParcelUtils {

  /**
   * Write a java collection of parcelables to the given parcel. A null collection is written as
   * size -1.
   * 
   * @param out the parcel to write to
   * @param list the list to write
   * @param flags zero or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}
   * @throws NullPointerException if out is null
   */
  public static void writeParcelableList(Parcel out, Collection<? extends Parcelable> list,
      int flags) {
    if (list == null) {
      // Size -1 marks null, which readParcelableList turns back into null; an empty list writes 0.
      out.writeInt(-1);
    } else {
      out.writeInt(list.size());
      Iterator<? extends Parcelable> iter = list.iterator();
      while (iter.hasNext()) {
        // Each element carries its own class name, so mixed element types can be read back.
        out.writeParcelable(iter.next(), flags);
      }
    }
  }

  /**
   * Read a java collection of parcelables from the given parcel.
   * 
   * @param in the parcel to read from
   * @param classLoader the class loader used to create the elements
   * @return the newly created array list with the elements
   */
  public static <T extends Parcelable> ArrayList<T> readParcelableList(Parcel in,
      ClassLoader classLoader) {
    int size = in.readInt();
    // Any negative size reads as a null list, matching the -1 written for null.
    if (size < 0) {
      return null;
    }

    // The capacity comes straight from the parcel size.
    ArrayList<T> outVal = new ArrayList<T>(size);

    return readParcelableInto(in, outVal, size, classLoader);
  }

  /**
   * Read parcels into the given collection.
   * 
   * @param in the parcel to read from
   * @param l the collection to add the elements to
   * @param size the number of parcels to read
   * @param classLoader the classloader to be used. Use null for default class loader.
   */
  private static <T extends Parcelable, L extends Collection<? super T>> L readParcelableInto(
      Parcel in, L l, int size, ClassLoader classLoader) {
    while (size > 0) {
      // Elements are read one by one in order; null elements are added as null.
      l.add(in.<T>readParcelable(classLoader));
      size--;
    }
    return l;
  }

  /**
   * Read a java collection of integers from the given parcel.
   * 
   * @param in the parcel to read from
   * @return the newly created array list with the elements
   */
  public static ArrayList<Integer> readIntegerList(Parcel in) {
    int size = in.readInt();
    if (size < 0) {
      return null;
    }

    ArrayList<Integer> list = new ArrayList<Integer>(size);
    while (size > 0) {
      list.add(Integer.valueOf(in.readInt()));
      size--;
    }
    return list;
  }

  /**
   * Read a typed array from a parcelable array. This method bridges the usual conversion from
   * Object[] to T[] using the parcelable creator.
   * 
   * WARNING This method causes additional memory allocations and is not very efficient.
   * 
   * @param in the parcel to read from
   * @param c the creator for the elements
   * @param loader the class loader used to create the elements
   * @return the created array or null if the array was null
   */
  public static <T extends Parcelable> T[] readParcelableArray(Parcel in, Parcelable.Creator<T> c,
      ClassLoader loader) {
    Parcelable[] p = in.readParcelableArray(loader);
    if (p == null) {
      return null;
    } else {
      T[] t = c.newArray(p.length);
      // Copies into an array created by the creator so the result has the element type instead of
      // Parcelable[].
      System.arraycopy(p, 0, t, 0, p.length);
      return t;
    }
  }

  /** Ensure that the Parcel contains more data, otherwise throw a parcelable exception. */
  public static void ensureDataAvailable(Parcel in) {
    // Throws when no bytes are left to read from the current position.
    if (in.dataAvail() <= 0) {
      throw new BadParcelableException("Reached end of Parcel");
    }
  }
}
