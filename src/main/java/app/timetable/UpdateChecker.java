/*
 * Fetches report updates from the server into ReportDao and sums up what changed. fetchUpdate
 * requests a ReportBundle, excluding stored report IDs unless bSendHeaders is true, and throws
 * ApiException for any status code outside 200 to 299. It saves the news, schedule-deviation and
 * live reports that come back, and counts them and their important entries through countNewItems.
 * It then deletes stored reports that the server no longer lists and records that count and the
 * current time in UpdateStats. UpdateCheckTask calls prepare before fetchUpdate.
 */
package app.timetable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class UpdateChecker
{
   private final ReportDao repository = ReportDao.getInstance();

   public final UpdateStats fetchUpdate(boolean bSendHeaders) throws ApiException
   {
      ReportBundle bundle = new ReportBundle();
      if(!bSendHeaders)
      {
         bundle.setExcludeReportIds(this.repository.getReportIds());
      }

      ReportFolderRequest request = new ReportFolderRequest(bundle);
      request.execute();
      long responseCode = request.getResponseCode();
      // For example, 204 passes, while 304 or 500 throws.
      if(responseCode < 200L || responseCode > 299L)
      {
         throw new ApiException("Update failed with response code " + responseCode);
      }

      bundle = request.getReportFolder();
      UpdateStats stats = new UpdateStats();
      // With no bundle, the stats stay at their defaults, so lastUpdate is 0 and UpdateCheckTask
      // stores 0.
      if(bundle != null)
      {
         List<Report> list = bundle.getNewsReports();
         if(list.size() > 0)
         {
            // News is stored as type 2 but counted as type 0.
            this.repository.saveNewsReports(list);
            countNewItems(stats, list, 0);
         }

         List<DisruptionPeriod> sd_list = bundle.getScheduleDeviationReports();
         if(sd_list.size() > 0)
         {
            this.repository.saveScheduleDeviationReports(sd_list);
            // Schedule deviations are counted as type 2 here, while deleteNotIn below uses 0 for
            // them. Live reports use 1 in both places.
            countNewItems(stats, sd_list, 2);
         }

         List<Disruption> live_list = bundle.getLiveReports();
         if(live_list.size() > 0)
         {
            this.repository.saveLiveReports(live_list);
            countNewItems(stats, live_list, 1);
         }

         List<String> existingIds = bundle.getExistingScheduleDeviationReportIds();
         int sum = this.repository.deleteNotIn(existingIds, 0);

         existingIds = bundle.getExistingLiveReportIds();
         sum += this.repository.deleteNotIn(existingIds, 1);

         existingIds = bundle.getExistingNewsReportIds();
         sum += this.repository.deleteNotIn(existingIds, 2);

         // totalCount is the sum of the three deleteNotIn results, not the number of new reports.
         stats.totalCount = sum;
         stats.lastUpdate = System.currentTimeMillis();
      }

      return stats;
   }

   private static void countNewItems(UpdateStats stats, Collection<? extends Report> list, int reportType)
   {
      // newCount grows by every report passed in, important or not.
      stats.newCount = stats.newCount + list.size();
      Iterator<? extends Report> iterator = list.iterator();

      while(iterator.hasNext())
      {
         Report report = iterator.next();
         if(report.isImportant())
         {
            ++stats.newImportantCount;
            // Only the first important report across all calls is kept. Because the lists are
            // passed in the order news, schedule deviations, live, an important news report wins
            // over the others.
            if(stats.firstImportantItem == null)
            {
               stats.firstImportantItem = report;
               stats.firstItemType = reportType;
            }
         }
      }

   }

   public final void prepare()
   {
      this.repository.prepare();
   }
}
