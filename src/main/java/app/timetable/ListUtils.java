package app.timetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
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
}
