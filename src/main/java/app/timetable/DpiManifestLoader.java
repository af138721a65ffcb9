/*
 * Loads resource manifests from a file cache, or downloads them for the device's screen density
 * bucket. downloadManifest sends the hash of any cached manifest with the image request, caches a
 * 2xx body under the current name and parses it. loadCachedManifest only parses what is already
 * stored. Failures return null and leave the cause in getException until the next download.
 */
package app.timetable;

import android.os.Build;

import java.io.File;

public class DpiManifestLoader {
    private static final String TAG = DpiManifestLoader.class.getSimpleName();
    private final FileStorage cache;
    private final ImageRequest downloader;
    private Exception lastException;

    public DpiManifestLoader(FileStorage cache, ImageRequest downloader) {
        this.cache = cache;
        this.downloader = downloader;
    }

    /**
     * Returns null when nothing is cached under that name.
     */
    public final ResourceManifest loadCachedManifest(String manifestName) {
        if (cache.exists(manifestName)) {
            return ResourceManifest.load(cache.readString(manifestName), manifestName);
        }
        return null;
    }

    /**
     * Example: base "icons" at 240 dpi on a newer platform gives "icons_xhdpi.manifest".
     */
    public static String manifestName(String baseName, int dpi) {
        return baseName + "_" + densityBucket(dpi) + ".manifest";
    }

    public static boolean isDpiManifest(String fileName) {
        if (fileName != null) {
            int index = fileName.lastIndexOf(File.separatorChar);
            String substring = fileName.substring(index + 1);
            // matches() needs the whole name after the last separator to start with an underscore,
            // contain "dpi" and end in ".manifest".
            return substring.matches("_.*dpi.*\\.manifest$");
        }
        return false;
    }

    private static String densityBucket(int dpi) {
        // Platform level 10 and below is always mdpi; otherwise 160 dpi gives hdpi and 240 gives
        // xhdpi.
        if (Build.VERSION.SDK_INT <= 10) { return "mdpi"; }
        if (dpi <= 150) { return "mdpi"; }
        if (dpi <= 230) { return "hdpi"; }
        return "xhdpi";
    }

    public final ResourceManifest downloadManifest(String legacyManifest, String currentManifest, String identifier, int dpi) {
        lastException = null;
        String sha1 = null;
        // The current manifest's hash wins over the legacy one; with neither, no sha1 parameter is
        // sent.
        if (cache.exists(currentManifest)) {
            sha1 = cache.getSha1(currentManifest);
        } else if (cache.exists(legacyManifest)) {
            sha1 = cache.getSha1(legacyManifest);
        }
        try {
            downloader.fetchImage(identifier, densityBucket(dpi), sha1);
            long responseCode = downloader.getResponseCode();
            String response = null;
            if (responseCode >= 200 && responseCode < 300) {
                response = downloader.getResponse();
                cache.writeString(currentManifest, response);
            }
            if (response != null) {
                return ResourceManifest.load(response, currentManifest);
            }
            return null;
        } catch (Exception ex) {
            // This includes the UpdateException that the request throws when its last host fails.
            lastException = ex;
            return null;
        }
    }

    public final Exception getException() {
        return lastException;
    }
}
