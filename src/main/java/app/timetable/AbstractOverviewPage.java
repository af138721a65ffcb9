package app.timetable;

public abstract class AbstractOverviewPage implements PageContract {

   static {
      // The name is computed and dropped, so this block only forces class loading.
      final String simpleName = AbstractOverviewPage.class.getSimpleName();
   }
}
