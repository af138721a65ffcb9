package app.timetable;

import java.util.List;

 /**
  * Holds the generic type List<String> for JSON deserialization.
  */
 final class ListTypeToken extends TypeToken<List<String>>
{
}
