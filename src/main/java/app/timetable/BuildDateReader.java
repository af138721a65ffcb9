/*
 * Reports a build time for the app as the time stored for the classes.dex entry inside its own
 * installed APK, which it reads with ZipFile from the package's source directory. formatBuildDate
 * turns that timestamp into a "yyyy-MM-dd HH:mm" string, or returns null when the read gives 0.
 */
package app.timetable;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BuildDateReader {
   private static final String TAG = BuildDateReader.class.getSimpleName();

   // the time of the classes.dex entry in the installed APK serves as build time; 0 if it cannot be read
   private static long readApkTimestamp(final Context context) {
      // Declared outside the try so that the finally block can close the archive even when a later
      // step throws.
      ZipFile zipFile = null;
      long result = 0;
      try {
         final PackageManager pm = context.getPackageManager();
         final ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
         final String hitPackage = info.sourceDir;
         zipFile = new ZipFile(hitPackage);
         // A missing entry gives null here, so getTime throws; the catch swallows that and the
         // method returns 0.
         final ZipEntry entry = zipFile.getEntry("classes.dex");
         result = entry.getTime();
      }
      catch (final Exception e) {
      }
      finally {
         try {
            if (zipFile != null) zipFile.close();
         }
         catch (final Exception e) {
         }
      }
      return result;
   }

   public static String formatBuildDate(final Context context) {
      final long timestamp = readApkTimestamp(context);
      // Locale.US keeps the digits ASCII whatever the device language, and a 0 timestamp gives
      // null, so callers must handle a missing date.
      return timestamp != 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(timestamp)) : null;
   }
}
