package app.timetable;

/**
 * Holds either a first or a second value, as told by isFirst.
 * 
 * @param <T> the type of the first value.
 * @param <U> the type of the second value.
 */
public final class Either<T, U> {

  public boolean isFirst;

  public T first;
  public U second;

  public Either(boolean isFirst, T first, U second) {
    // The value that is not selected must be null; a null selected value is allowed.
    if (isFirst && second != null || !isFirst && first != null) {
      throw new IllegalArgumentException();
    }
    this.isFirst = isFirst;
    this.first = first;
    this.second = second;
  }
}
