/*
 * Fills in a time for each stop. interpolateTimes uses real times where a segment has an expected
 * datetime and spreads the change in delay linearly across the stops in between. spreadTimes pulls
 * apart runs of times that lie within 30 seconds of each other.
 */
package app.timetable;

public class TimestampUtils {
   public static void interpolateTimes(final Segment[] segments, final long times[]) {
      int lastScheduledIndex = -1;
      // times.length drives the loop, so segments needs at least that many entries.
      for (int i = 0; i < times.length; i++) {
         final Segment segment = segments[i];
         if (segment.hasExpectedDatetime()) {
            // verteile die verspaetung auf diese stops

            long prevDelay;
            long currentDelay;
            // Before the first stop with a real time, that stop's delay is used for both ends, so
            // earlier stops get the same delay with no increase.
            if (lastScheduledIndex == -1) {
               currentDelay = segment.getDelayMillis();
               prevDelay = currentDelay;
            } else {
               prevDelay = segments[lastScheduledIndex].getDelayMillis();
               currentDelay = segment.getDelayMillis();
            }

            final long delayIncrease = currentDelay - prevDelay;


            for (int j = 1; (lastScheduledIndex + j < i); j++) {
               final int calculatedIndex = lastScheduledIndex + j;
               final long interpolatedTime //
                     = prevDelay + segments[calculatedIndex].getScheduledDatetime().getMillis();
               // Delays of 60000 at stop 0 and 120000 at stop 3 put stops 1 and 2 at their
               // scheduled times plus 80000 and 100000.
               final long additionalIncrease //
                     = (j * delayIncrease) / (i - lastScheduledIndex);

               times[calculatedIndex] = interpolatedTime + additionalIncrease;
            }

            times[i] = segment.getDatetime().getMillis();
            lastScheduledIndex = i;
         }
      }

      // Stops after the last real time keep its delay; with no real time at all, they get their
      // scheduled times.
      final long finalSpan //
            = lastScheduledIndex == -1 ? 0 : segments[lastScheduledIndex].getDelayMillis();
      for (int i = lastScheduledIndex + 1; i < times.length; i++) {
         times[i] = segments[i].getScheduledDatetime().getMillis() + finalSpan;
      }
   }

   public static void spreadTimes(final long[] times) {
      if (times.length > 0) {
         long fillFirst = times[0];
         int fillFrom = 0;

         for (int i = 1; i < times.length; i++) {
            final long next = times[i];
            // A time at least 30000 ms after the group's first entry closes the group, and the
            // entries strictly between are respaced evenly across 30000 ms: 0, 0, 0, 40000 becomes
            // 0, 10000, 20000, 40000.
            if (next - fillFirst >= 30000) {
               if (fillFrom < i - 1) {
                  final long part = 30000 / (i - fillFrom);
                  for (int j = 1; (fillFrom + j < i); j++) {
                     times[j + fillFrom] = j * part + fillFirst;
                  }
               }

               fillFirst = next;
               fillFrom = i;
            } else if (i == times.length - 1) {
               final long part = 30000 / (i - fillFrom);
               for (int j = 1; (fillFrom + j <= i); j++) {
                  times[j + fillFrom] = j * part + fillFirst;
               }
            }
         }
      }
   }
}
