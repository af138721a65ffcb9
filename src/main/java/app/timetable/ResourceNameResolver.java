/*
 * Looks up Android resources by names built from parts at run time. A name is formed by removing
 * hyphens from each part and joining the parts with underscores. The lookup then falls back to
 * shorter prefixes of that name, down to a minimum number of parts. The resource package name is
 * resolved once from a known id and kept in a static field that all calls share.
 */
package app.timetable;

import android.content.Context;
import android.content.res.Resources;

import de.allavan.uptrade.android.fahrinfo.R;

import java.security.InvalidParameterException;

public class ResourceNameResolver {
   private static final String TAG = ResourceNameResolver.class.getSimpleName();
   private static String cachedPackageName = null;

   public static String getResourcePackageName(final Context context) {
      String packageName;
      if (cachedPackageName == null) {
         final Resources resources = context.getResources();
         // Any id defined in the app's R gives the package that owns its resources, which
         // getIdentifier needs.
         packageName = resources.getResourcePackageName(R.id.fahrinfo_dummy_pname_retrieval);
         cachedPackageName = packageName;
      }
      else {
         packageName = cachedPackageName;
      }
      return packageName;
   }

   public static String getLocalizedString(final Context context, final CharSequence... parts) {
      // With min equal to the part count, only the full name is tried. No parts at all means min
      // 0, which findResourceIdMin rejects.
      return getLocalizedStringMin(context, parts.length, parts);
   }

   public static String getLocalizedStringMin(final Context context, final int min, final CharSequence... parts) {
      String result;
      final int id = findResourceIdMin(context, "string", min, parts);
      // getIdentifier returns 0 when no resource matched, and that is reported as null.
      if (id == 0) {
         result = null;
      }
      else {
         result = context.getString(id);
      }
      return result;
   }

   public static int findResourceId(final Context context,
                                    final String translationExtension,
                                    final CharSequence... parts) {
      return findResourceIdMin(context, translationExtension, parts.length, parts);
   }

   public static int findResourceIdMin(final Context context,
                                       final String translationExtension,
                                       final int min,
                                       final CharSequence... parts) {
      // The allowed range for min is 1 to parts.length.
      if (min <= 0) {
         throw new InvalidParameterException("min < 1");
      }
      if (min > parts.length) {
         throw new InvalidParameterException("min > argcount");
      }
      getResourcePackageName(context); // fill cache
      final Resources resources = context.getResources();
      // Read straight from the cache, which the call above has just filled.
      final String packageName = cachedPackageName;
      final StringBuilder stringRef = new StringBuilder();
      for (int i = 0; i < parts.length; i++) {
         if (i > 0) {
            stringRef.append('_');
         }
         stringRef.append(parts[i].toString().replace("-", ""));
      }

      int refresId = 0;
      // j marks the end of the prefix being tried; each failed try cuts off the last part and its
      // underscore.
      int j = stringRef.length();
      // Example: parts "line", "U-1", "north" with min 1 try line_U1_north, then line_U1, then
      // line, and give 0 if none of them exists.
      for (int i = parts.length; i >= min; i--) {
         // translationExtension is passed as the resource type, such as "string".
         final int id = resources.getIdentifier(stringRef.substring(0, j), translationExtension, packageName);
         if (id != 0) {
            refresId = id;
            break;
         }
         j -= parts[i - 1].toString().replace("-", "").length() + 1;
      }
      return refresId;
   }
}
