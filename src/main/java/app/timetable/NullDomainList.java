/*
 * A DomainList whose isReal returns false; it backs the shared DomainList.EMPTY instance.
 */
package app.timetable;

final class NullDomainList extends DomainList
{
  @Override
  public final boolean isReal()
  {
    return false;
  }

}
