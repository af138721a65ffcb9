/*
 * Orders Integer indices by the double stored at each index in a shared array, so sorting a list
 * of indices ranks them by value without moving the values themselves.
 */
package app.timetable;

import java.util.Comparator;

final class IndexValueComparator
  implements Comparator
{

  IndexValueComparator(double avalues[])
  {
    values = avalues;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    Integer firstIndex = (Integer)first;
    Integer secondIndex = (Integer)second;
    // For values {3.0, 1.0}, index 1 sorts before index 0; equal values give 0.
    if(values[firstIndex.intValue()] < values[secondIndex.intValue()])
      return -1;
    return values[firstIndex.intValue()] != values[secondIndex.intValue()] ? 1 : 0;
  }

  /**
   * Kept by reference, so later changes to the caller's array change the order.
   */
  private double values[];
}
