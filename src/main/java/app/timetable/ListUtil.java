package app.timetable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ListUtil {
   /**
    * Creates an immutable list of varargs arguments.
    *
    * @param list vargs arguments.
    * @return an immutable list.
    */
   public static <T> List<T> listOf(final T... list) {
      // Empty input shares the immutable empty list; otherwise the items are copied, so later
      // changes to the array do not show through.
      List<T> result;
      final int size = list.length;
      if (size == 0) {
         result = Collections.emptyList();
      }
      else {
         result = new ArrayList<T>(size);
         for (final T item : list) {
            result.add(item);
         }
         result = Collections.unmodifiableList(result);
      }
      return result;
   }

   /**
    * @return the list itself, or an empty list for null.
    */
   public static <T> List<T> orEmpty(final List<T> list) {
      // The empty list given for null is immutable, while a non-null list is returned as is and
      // stays modifiable.
      return list != null ? list : Collections.<T>emptyList();
   }

   /**
    * @return a new modifiable copy of the items, empty for null.
    */
   public static <T> List<T> nonNullCopy(final Collection<? extends T> items) {
      // Always a fresh ArrayList, so the caller may change it without touching the input.
      return items != null ? new ArrayList<T>(items) : new ArrayList<T>();
   }
}
