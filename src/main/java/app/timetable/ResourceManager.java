package app.timetable;

import com.google.gson.JsonParseException;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import de.allavan.uptrade.android.core.EosApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Singleton that owns the resource manifest, the content-addressed object files it lists, and the
 * download of both. Must be created with initialize before getInstance is used.
 */
public class ResourceManager {

				private static boolean storageWritable;
				private WeakReference<ResourceListener> listener = null;
				private ResourceManifest manifest = null;
				private final Collection<ResourceChangeListener> changeListeners = new HashSet<ResourceChangeListener>();
				private ResourceManifest temporaryManifest = null;
	private boolean temporaryManifestAvailable;
				private final TransitConfig config;
				private final FileStorage fileStorage;
	private boolean updatesDisabled = false;
				private boolean downloadOnly = false;
				/**
				 * new Handler() binds to the looper of the thread that runs the constructor.
				 * initialize must therefore run on a thread with a looper, and all posted progress
				 * and ready notices run on that thread.
				 */
				private Handler mainHandler = new Handler();
				private LruCache<Object, Object> bitmapCache = new BitmapCache();
	private final DpiManifestLoader loader;
	private final int densityDpi;
	/**
	 * Downloaded manifests stay under temp/ until every entry is present. Only then are they
	 * renamed into objects/.
	 */
	private static final String tempDirectory = "temp" + File.separatorChar;
	private static final String objectsDirectory = "objects" + File.separatorChar;
	/**
	 * Download loops run only while this is non-null and not cancelled. Cancelling it stops a pass
	 * at the next entry.
	 */
	AsyncTask<Void, Integer, Boolean> downloadTask = null;
	/**
	 * Parsed JSON resources by name. Cleared whenever a new manifest is applied, so no parse from
	 * an older revision survives.
	 */
	private final TreeMap<String, Object> parsedCache = new TreeMap<String, Object>();
				private final Context context;
	private static boolean storageChecked = false;
				private boolean updateAllowed = true;
				private static String logTag = ResourceManager.class.getSimpleName();
				private static ResourceManager instance = null;

				/**
				 * Loads any cached manifest for the provider and this screen density. A failure
				 * leaves manifest null, which hasManifest and isUpToDate report.
				 */
				private ResourceManager(Application context) {

					this.context = context;
					config = EosApplication.getSharedState();
					fileStorage = new FileStorage(context);
					// Runs before any path is resolved, so files in the old locations are found by
					// the lookups that follow.
					fileStorage.moveLegacyFiles(context);

					WindowManager windowManager  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = windowManager.getDefaultDisplay();
					DisplayMetrics outMetrics = new DisplayMetrics();
					display.getMetrics(outMetrics);
					// Selects which density's manifest is loaded and downloaded. It is also set on
					// every decoded bitmap.
					densityDpi = outMetrics.densityDpi;

					ImageRequest request = createImageRequest();
					loader = new DpiManifestLoader(fileStorage, request);

					try {
						manifest = loader.loadCachedManifest(objectsDirectory + DpiManifestLoader.manifestName(config.getProviderId(), densityDpi));
					} catch (Exception e) {
						// manifest is checked later.
					}
	}

	/**
	 * Replaces any existing instance; every failure is wrapped in a RuntimeException.
	 */
	public static void initialize(Application context) {
		try {
			// A second call replaces the instance. Listeners and caches of the old one are not
			// carried over.
			instance = new ResourceManager(context);
		} catch (Exception e) {
			throw new RuntimeException("could not create resource manager", e);
		}
	}
	public static ResourceManager getInstance() {
		if (instance == null)
			throw new IllegalStateException("not initialized");
		return instance;
	}

	private static ImageRequest createImageRequest() {
		return new ImageRequest(TransitConfig.resourceHosts, "/resources/", "/checkManifest.php");
	}


	/**
	 * Get the file storage.
	 *
	 * @return the file storage facade
	 */
	public final FileStorage getFileStorage() {
		return this.fileStorage;
	}
/**
 * Check manifest state.
 *
 * @return true, if the manifest is loaded.
 */
public final boolean hasManifest() {
        return manifest != null;
        }

/**
 * Check if the manifest is loaded and all entries are available.
 *
 * @return True, if the resources are available.
 */
	public final boolean isUpToDate() {
	        return hasManifest() && areEntriesValid(manifest);
		}

		/**
		 * Get manifest info.
		 *
		 * @return The create date.
		 */
		public final DateTime getManifestInfo() {
        // Throws if no manifest is loaded; check hasManifest first.
        return manifest.getCreateDate();
		}

/**
 * Get the current manifest revision ("none", if not loaded).
 *
 * @return The revision.
 */
	public final String getManifestVersion() {
	        return manifest != null ? manifest.getRevision() : "none";
		}

		/**
		 * Optional entries never make the manifest invalid. Resolves paths without moving files,
		 * so this check has no side effects on storage.
		 */
		private boolean areEntriesValid(ResourceManifest manifest) {
        for (Map.Entry<String, ResourceEntry> item : manifest.getResources().entrySet()) {
		                        final ResourceEntry entry = item.getValue();
			                        final String fileName = resolveEntryFile(entry, false);
			                        if (!entry.optional && !fileStorage.hasContent(fileName, entry.sha1)) {
				                                    return false;
				                                    }
			                        }
        return true;
		}

		/**
		 * Apply the temporary manifest.
		 * <p>
		 * Replaces the current manifest with the downloaded temporary manifest and notifies the change listeners.
		 */
		public final void applyTemporaryManifest() {
		        if (!temporaryManifestAvailable)
			                        throw new IllegalStateException("temporary manifest is not available");
		        // Only the in-memory manifest changes here. checkForUpdates already moved the file
		        // into objects/ before marking it available.
		        manifest = temporaryManifest;
		        temporaryManifest = null;
		        temporaryManifestAvailable = false;
		        // Cleared before the listeners run, so a listener that reads resources again
		        // parses them from the new manifest.
		        parsedCache.clear();
		        notifyChanged();
		}


		private void notifyChanged() {
        for (ResourceChangeListener r : changeListeners) {
		                        r.onChanged();
		                        }
		}

		public final void addChangeListener(ResourceChangeListener changeListener) {
        changeListeners.add(changeListener);
		}

/**
 * Remove from listener collection.
 * See addChangeListener
 *
 * @param changeListener the listener to remove
 */
	public final void removeChangeListener(ResourceChangeListener changeListener) {
	        changeListeners.remove(changeListener);
		}

		public final boolean hasTemporaryManifest() {
		        return temporaryManifestAvailable;
		}
/**
 * Get the size of pending resources.
 *
 * @return The size sum of all entries in the pending manifest.
 */
	public final int getPendingSize() {
	        // 0 when no manifest is pending.
	        return temporaryManifest == null ? 0 : temporaryManifest.computeSize(this);
		}

	/**
	 * Returns false at once when currentManifest is null or the download task is no longer
	 * running. With downloadMissing false, nothing is downloaded and the first entry that needs a
	 * download ends the pass with false. With downloadMissing true, each such entry gets up to
	 * three attempts. Only entries whose file was missing add their size to the progress count.
	 */
	private boolean downloadManifestEntries(ResourceManifest currentManifest, boolean skipCurrent, boolean downloadMissing) {
		boolean success = true;
		if (currentManifest == null) return false;
		Set<Map.Entry<String, ResourceEntry>> itemsToDownload = currentManifest.getResources().entrySet();

		int totalSize = currentManifest.computeSize(this);
		int progress = 0;

		for (Map.Entry<String, ResourceEntry> item : itemsToDownload) {
            // Cancelling the update task ends the pass here with false, even if every entry so far
            // succeeded.
            if (!isDownloading()) return false;
            final ResourceEntry entry = item.getValue();
            // Posted before each entry is handled, so no notice ever carries the size added by the
            // last entry.
            mainHandler.post(new ProgressNotifier(this, progress, totalSize));

            if (!entry.optional) {

                // With checkFile true this may move or delete a copy between internal and external
                // storage.
                final String fileName = resolveEntryFile(entry,true);
                final boolean exists = fileStorage.exists(fileName);

                final boolean mustDownload;
                if (exists) {
                    // Only text, xml and html entries are hashed here; other existing files are
                    // taken as current.
                    if (skipCurrent) {
                        // with skipCurrent, only existing text resources are verified
                        final boolean checkHash = entry.type.startsWith("text/") || entry.type.endsWith("/xml") || entry.type.endsWith("/html");
                        mustDownload = checkHash ? fileStorage.isModified(fileName, entry.sha1) : false;
                    } else {
                        mustDownload = fileStorage.isModified(fileName, entry.sha1);
                    }
                } else {
                    mustDownload = true;
                }

                if (mustDownload) {
                    if (downloadMissing) {
                        int retry = 3;
                        while (isDownloading() && retry-- > 0) {
                            // One attempt per call. The surrounding loop does the retrying so that
                            // cancellation is checked between attempts.
                            if (downloadEntry(entry,1)) {
                                break;
                            }
                        }
                        // The retry counter ends at -1 only when all three attempts failed. A
                        // success on the last attempt leaves it at 0.
                        if (retry < 0) {
                            success = false;
                        }
                    } else {
                        return false;
                    }
                }
                if (!exists)
                    progress += entry.size;
            }
		}
		return success;
	}


		/**
		 * Tries to fetch the entry by its sha1 up to maxRetry times. Success means the stored file
		 * matches the hash, so a partial or failed write counts as a failed attempt. With maxRetry
		 * 0 nothing is fetched and false is returned.
		 */
		public final boolean downloadEntry(ResourceEntry entry, int maxRetry) {

			// A null entry fails at once rather than at the first path lookup.
			if (entry == null) throw new NullPointerException("entry");
				final String fileName = resolveEntryFile(entry,false);

				// Drops the existing file first. The state is reset to 0 unless the entry is
				// marked skipped (1).
				if (fileStorage.exists(fileName) && entry.isComplete()) {
				fileStorage.delete(fileName);
				if (entry.state != 1)
				entry.state = 0;
				}

			// Cleared in the outer finally, so an entry is never left marked active after an
			// exception.
			entry.setActive(true);

			InputStream input = null;
			boolean success = false;
			try {
				// maxRetry is tested before it is decremented, so at most maxRetry attempts are
				// made, and none for 0 or less.
				while (!success && maxRetry-- > 0) {
					String targetFile = null;
					try {
						// Re-checked on every attempt, so the resolved target follows a storage
						// state that changed between attempts.
						checkStorageWritable();
						targetFile = resolveEntryFile(entry,true);

						// An existing target is not fetched again. Its hash is still checked in
						// the finally below.
						if (targetFile != null && !fileStorage.exists(targetFile)) {
							final ImageRequest resourceRequest = createImageRequest();
							resourceRequest.fetchResource(config.getProviderKey(), entry.sha1);
							input = resourceRequest.getResponseStream();
							try {
								fileStorage.writeStream(targetFile,input);
							}
							catch (FileException fe) {
								// the content is verified below
							}
						}
					} catch (Exception fe) {
						// retry or continue
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException ignore) {}
						}

						// Reached even after an exception, so every attempt is judged by the
						// content hash.
						success = !fileStorage.isModified(targetFile, entry.sha1);
					}
				}
			} finally {
				entry.setActive(false);
			}
			return success;
		}

/**
 * Check the storage state.
 *
 * @return true, if the external storage is writable
 */
	private static boolean checkStorageWritable() {

		try {
				// A SecurityException, for example without storage permission, counts as not
				// writable.
				storageWritable = FileStorage.getExternalStorageDir().canWrite();
		} catch (SecurityException ex) {
				storageWritable = false;
	        }
		// Set after the value is stored. isStorageWritable then reuses the cached value until
		// checkStorageWritable runs again.
		storageChecked = true;
		return storageWritable;
		}


		private static boolean isStorageWritable() {
        if (!storageChecked)
                checkStorageWritable();
		return storageWritable;
		}


		/**
		 * Deletes files under both object directories, plus density manifests, that the given
		 * manifest does not reference. Other files found in the same roots are kept.
		 */
		private void removeStaleFiles(ResourceManifest currentManifest) {
        // Java asserts are off unless enabled at runtime. Without them a null manifest fails at
        // getManifestPath below.
        assert currentManifest != null;

        final String packageName = context.getPackageName();
        final String providerId = config.getProviderId();

        final boolean storageWritable = isStorageWritable();
        final Collection<String> fileList = new HashSet<String>();

		// collect files from the internal files dir and the external data dir
		fileStorage.collectFiles(context.getFilesDir(), fileList);
		fileStorage.collectFiles(new File(FileStorage.getDataPath(packageName, providerId)), fileList);

		// keep the manifest file
        final String manifestPath = currentManifest.getManifestPath();
        if (manifestPath != null)
                fileList.remove(fileStorage.getFilePath(manifestPath));

        // keep the resources of the manifest
        for (Map.Entry<String, ResourceEntry> item : currentManifest.getResources().entrySet()) {
                                final ResourceEntry entry = item.getValue();

                                boolean removed = false;
                        // External entries are looked for in the external tree first, and in the
                        // internal tree if no external file was found.
                        if (storageWritable) {
                                    if (entry.external) {
                                        final String path = getExternalObjectPath(packageName, providerId, entry.sha1);
                                        removed = fileList.remove(fileStorage.getFilePath(path));
                                        }
                                }
                        // A file counts as kept if either its external or its internal copy was
                        // found in the list.
                        if (!removed) {
                                    final String path = getObjectPath(entry.sha1);
                                    fileList.remove(fileStorage.getFilePath(path));
                                    }
                        }

		// now remove stale files
        for (String path : fileList) {
		boolean attachedToApp = false;
                        // Only files under either objects root, and density manifests, are
                        // deleted. Anything else in these trees stays.
                        if (path.startsWith(fileStorage.getFilePath("objects"))) {
                                 attachedToApp = true;
                                    }

                        else if (path.startsWith(FileStorage.getFullPath(context.getPackageName(), config.getProviderId(), "objects"))) {
                                 attachedToApp = true;
                                    }
                        else if (DpiManifestLoader.isDpiManifest(path)) {
                                 attachedToApp = true;
                                    }

                        if (attachedToApp) {
                                                    fileStorage.delete(path);
                                }
                        }
		}



		/**
		 * Starts a background download unless the entry is marked skipped (state 1) or is already
		 * current. Returns null when no task was started.
		 */
		private AsyncTask<?, ?, ?> startDownloadTask(ResourceEntry entry) {
		        assert entry != null;
		        AsyncTask<Void, Void, Void> task = null;
		        // state 1 marks a skipped entry
		        if (entry != null && entry.state != 1) {
                  	        // Not started for a current entry, so each open that fails does not
                  	        // queue another download.
                  	        if (!isEntryCurrent(entry)) {
			                entry.setActive(true);
			                task = new ResourceDownloadTask(this, entry);
			                AppExecutors.execute(task, new Void[0]);
			        }
		        }
		        return task;
		}

		/**
		 * On any failure a background download of the "points" entry is started, and
		 * CacheException is thrown.
		 */
		public final SQLiteDatabase openPointsDatabase() throws CacheException {
				// Outside the try, so a missing manifest or points entry throws here without
				// starting a download.
				String path = resolveEntryPath("points");
				SQLiteDatabase database = null;
        try {
				if (path != null)
				        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
						if (database == null)
				        throw new CacheException();
			} catch (Exception e) {
				throw new CacheException("database is not available", e);
			} finally {
				// Runs both for a null database and after an exception. If getEntry throws here,
				// its CacheException replaces the one thrown above.
				if (database == null) {
                                         startDownloadTask(getEntry("points"));

				}
			}
			return database;
		}

		public final FormPage getAdjustments(String lineShortname) throws CacheException {
                FormPageSet template = (FormPageSet) parseJsonResource("adjustments", FormPageSet.class);
                if (template == null) {
				throw new CacheException("Adjustments are not available");
		}
				final FormPage buttons = template.getPage(lineShortname);
				if (buttons == null) {
				throw new CacheException("Adjustments for \"" + lineShortname + "\" are not available.");
				}
				return buttons;
		}

		/**
		 * Get adjustments for a specified line.
		 *
		 * @param lineShortname the short name of the line
		 * @return the form template, or null if it is not available
		 */
		public final FormPage tryGetAdjustments(String lineShortname) {
				FormPage items = null;
		try {
				items = getAdjustments(lineShortname);
			} catch (CacheException e) {
			// nothing available
			}
				return items;
		}

		public final void validateState() {
			if (!updateAllowed) {
			}
		}

		/**
		 * Results are cached by resource name until the manifest changes. The cast to T is
		 * unchecked, so asking for a different type under the same name fails later at the caller.
		 */
		private <T> T parseJsonResource(String resourceName, Type type) throws CacheException {
			Object result;
			try {
				result = parsedCache.get(resourceName);
			} catch (ClassCastException e) {
				throw new CacheException("invalid type for " + resourceName + ": " + type, e);
			}

			if (result == null) {
				InputStream input = openResource(resourceName);
				try {
				result = JsonMapper.getSerializer().fromJson(new InputStreamReader(input), type);
				} catch (JsonParseException jpe) {
					throw new CacheException("parsing of json file failed", jpe);
				}
				parsedCache.put(resourceName, result);
			}
			return (T) result;
				}

	/**
	 * Load a bitmap from resource.
	 *
	 * @param assetName Asset name
	 * @return the bitmap or null, if it could not be loaded
	 */
			public final Bitmap getBitmap(String assetName) {
        // Normalised first so that different spellings of one path share a single cache entry.
        assetName = CharSequenceUtil.normalizePath(assetName);
        Bitmap bitmap = (Bitmap) bitmapCache.get(assetName);
        if (bitmap == null) {
        InputStream input = null;
                        try {
                                    input = openResource(assetName);
                                    bitmap = BitmapFactory.decodeStream(input);
                                if (bitmap != null) {
                                    // The screen density is set on every decoded bitmap before
                                    // it is cached.
                                    bitmap.setDensity(densityDpi);
                                    // Only successful decodes are cached. A missing or undecodable
                                    // asset is retried on every call and returns null.
                                    bitmapCache.put(assetName, bitmap);
                                }
                        } catch (CacheException e) {
                                // There is no cached version
                        } catch (Exception e) {
                                // the bitmap could not be loaded
                        } finally {
                                IoUtils.closeQuietly(input);
                        }
                }
                return bitmap;
                }

/**
 * Check if the specified resource is available for use.
 *
 * @param entry the resource entry
 * @return bool
 */

public final boolean isEntryCurrent(ResourceEntry entry) {
                boolean isEntryCurrent = false;
        try {
            if (entry != null && !entry.isComplete()) {
                final String fileName = resolveEntryFile(entry,false);
                isEntryCurrent = fileStorage.exists(fileName);
            }
        } catch (FileException e) {
        }
        return isEntryCurrent;
}


/**
 * Check if the specified resource is available for use.
 *
 * @param entryName the resource entry name
 * @return bool
 */

public final boolean isResourceAvailable(String entryName) {
        boolean available = false;
        try {
        available = isEntryCurrent(getEntry(entryName));
        } catch (CacheException e) {
        return false;
        }
        return available;
}

private String resolveEntryPath(String entryName) throws CacheException {
String path = null;
// Throws CacheException for an unknown name or when no manifest is loaded.
final String fileName = resolveEntryFile(getEntry(entryName),true);
if (fileName != null) {
try {
path = fileStorage.getFilePath(fileName);
}
catch (FileException fe) { }
}
return path;
}

/**
 * Splits the hash after its second character into a subdirectory. For example, "ab12…" becomes
 * "objects/ab/12….blob". Returns null for a null hash, and the hash must be at least 2 characters
 * long.
 */
private static String getObjectPath(String sha1) {
        String filePath = null;
                if (sha1 != null) {
                // A hash shorter than 2 characters makes insert throw
                // StringIndexOutOfBoundsException.
                String sha1Slash = new StringBuffer(sha1).insert(2, File.separatorChar).toString();
                filePath = objectsDirectory + sha1Slash + ".blob";
                }
        return filePath;
        }

private static String getExternalObjectPath(String packageName, String providerId, String sha1) {
        String filePath = null;
                if (sha1 != null && packageName != null) {
                String sha1Slash = new StringBuffer(sha1).insert(2, File.separatorChar).toString();
                // For example, "ab12…" becomes the data path, then "/objects/ab/12….blob".
                filePath = FileStorage.getDataPath(packageName, providerId) + File.separatorChar+objectsDirectory + sha1Slash + ".blob";
                }
        return filePath;
}

/**
 * Return the path for the specified resource.
 *
 * @param entry the resource entry
 * @param checkFile true, to check the external image file state and move it if necessary.
 * @return The file path.
 */

public final String resolveEntryFile(ResourceEntry entry,boolean checkFile) {
                boolean external = entry.external;
        boolean storageWritable1 = isStorageWritable();
        final String extPath = getExternalObjectPath(context.getPackageName(), config.getProviderId(), entry.sha1);
        final String filePath = getObjectPath(entry.sha1);

        // External entries target the external copy only while storage is writable. Otherwise the
        // internal copy is the target and the external one is the alternate.
        String targetPath = external && storageWritable1 ? extPath : filePath;
        String alternatePath = external && storageWritable1 ? filePath : extPath;
                // Null when the hash or the package name is null.
                if (targetPath == null || alternatePath == null) return null;

        final boolean targetExists = fileStorage.exists(targetPath);
        final boolean alternateExists = fileStorage.exists(alternatePath);

        if (checkFile) {
                    // With checkFile true at most one copy remains. A duplicate alternate is
                    // deleted. A lone alternate is moved for a writable external target and
                    // otherwise deleted, so that entry must be downloaded again.
                    if (alternateExists) {
                                                if (targetExists) {
                                                        fileStorage.delete(alternatePath);
                                                        }
                                                else if (external && storageWritable1)
                                                fileStorage.renameFile(alternatePath, targetPath);
                                                else {
                                                fileStorage.delete(alternatePath);
                                                }
                                    }
                        if (external && storageWritable1) {

                                        // The .nomedia marker keeps the media scanner from listing
                                        // the stored objects as media.
                                        final String nomediaFile = FileStorage.getFullPath(
                                                    context.getPackageName(), config.getProviderId(),".nomedia");
                                        if (!fileStorage.exists(nomediaFile)) {
                                                    try {
                                                        fileStorage.touch(nomediaFile);
                                                    }
                                                    catch (IOException e) {
                                                                // ignored, the marker is optional
                                                                }
                                                    catch (SecurityException e) {
							// ignored, the marker is optional
                                                                }
                                         }
			}
                }
                else if (!targetExists && alternateExists) {
                // Without checkFile nothing is moved, and a lone alternate copy is returned where
                // it lies.
                targetPath = alternatePath;
                }
        return targetPath;
}

/**
 * Find the specified resource entry.
 *
 * @param name the resource name
 * @return the cache entry
 * @throws CacheException when the resource could not be found
 */

public final ResourceEntry getEntry(String name) throws CacheException {
        final ResourceEntry entry = findManifestEntry(name);
                if (entry == null)
                throw new CacheException("entry could not be found: " + name);
                return entry;
                }
/**
 * Find the specified resource entry.
 *
 * @param name the resource name
 * @return the resource entry or null, when the resource could not be found.
 */

private ResourceEntry findManifestEntry(String name) throws CacheException {
        if (manifest == null)
                throw new CacheException("manifest is not loaded");
        // Null for an unknown name. A missing manifest throws instead.
        final ResourceEntry entry = manifest.getResource(name);
                return entry;
}


/**
 * Get the full path of the specified resource.
 *
 * @param entry the resource entry
 * @return The file path.
 */
public final String getEntryPath(ResourceEntry entry) {
        final String fileName = resolveEntryFile(entry,false);
        return fileStorage.getFilePath(fileName);
	}


/**
 * Open the specified resource.
 *
 * @param name the resource name
 * @return the open stream
 * @throws CacheException an error if the resource could not be opened
 */
public final InputStream openResource(String name) throws CacheException {
	        return openEntryStream(getEntry(name));
		}

/**
 * Open the specified resource.
 *
 * @param entry the resource entry
 * @return the open stream
 * @throws CacheException an error if the resource could not be opened
 */

private FileInputStream openEntryStream(ResourceEntry entry) throws CacheException {
				// Tries a single download when the entry is not current, then opens whatever file
				// resolves, even if the download failed.
				assert entry != null;
				if (!isEntryCurrent(entry)) {
								downloadEntry(entry,1);
				}

                final String fileName = resolveEntryFile(entry,true);

                try	{
					// The caller owns the returned stream and must close it.
					return fileStorage.openStream(fileName);
				}
				catch (Exception e) {
				        throw new CacheException("Could not load resource: \"" + fileName + "\"", e);
				}
				}

/**
 * Read the specified resource as a string.
 *
 * @param name The resource name.
 * @return The text.
 * @throws CacheException
 */

public final String readResourceText(String name) throws CacheException {
        return readEntryText(getEntry(name));
}

/**
 * Read the specified resource as a string.
 *
 * @param resourceName the resource name
 * @return the text, null, if the resource is not found
 * @throws CacheException
 */

public final String readTextOrNull(String resourceName) throws CacheException {
        final ResourceEntry entry = findManifestEntry(resourceName);
        // Null only for a name the manifest lacks. Without a manifest, findManifestEntry throws.
        return entry == null ? null : readEntryText(entry);
        }

/**
 * Read the given entry as a string.
 *
 * @param entry The entry to read.
 * @return The text.
 * @throws CacheException
 */

private String readEntryText(ResourceEntry entry) throws CacheException {
                        if (entry == null)
                                throw new CacheException("entry is null");
                        try {
										final String fileName = resolveEntryFile(entry, true);
                                        return fileStorage.readString(fileName);
                        } catch (Exception e) {
                                throw new CacheException(e);
                        }
}

		/**
		 * Check for updates.
		 *
		 * @return In download-only mode, whether all entries of the manifest are current; true otherwise.
		 */
		public final boolean checkForUpdates() {
		// Posted at the start of every check, before any network access or download.
		mainHandler.post(new ResourceReadyNotifier(this));

		boolean success = true;
		if (downloadOnly) {
				// Download-only mode never fetches. It reports whether the loaded manifest's files
				// are present, hash-checking existing text entries. Outside a running update task
				// it returns false.
				success = downloadManifestEntries(manifest, true, false);
		} else {
                        final String manifestFileName = DpiManifestLoader.manifestName(config.getProviderId(), densityDpi);
                        final String manifestPath = objectsDirectory + manifestFileName;
                        final String tempPath = tempDirectory + manifestFileName;

                ResourceManifest checkedManifest = loader.downloadManifest(manifestPath, tempPath, config.getProviderKey(), densityDpi);

                if (checkedManifest == null && fileStorage.exists(tempPath)) {
				// When the server check yields nothing, a manifest left in temp/ by an earlier,
				// unfinished update is used instead.
				checkedManifest = ResourceManifest.load(fileStorage.readString(tempPath), tempPath);
				}

				// A failed check keeps a previously downloaded temporary manifest, unless none
				// exists.
				if (temporaryManifest == null || checkedManifest != null) {
								// Stays false until every entry of the new manifest is on storage.
								temporaryManifestAvailable = false;
								temporaryManifest = checkedManifest;
								}

				if (!updatesDisabled) {
							if (temporaryManifest == null) {
									if (manifest != null) {
									                 if (!areEntriesValid(manifest)) {
									                         // fix image for the current revision
									                         downloadManifestEntries(manifest, false, true);
										} else {
											// Stale files are removed only when the current
											// manifest is complete and no update is pending.
											removeStaleFiles(manifest);
									}
								}
									} else {
												// The manifest moves to objects/ and becomes
												// available only after every entry downloaded. A
												// partial update stays in temp/ and resumes on the
												// next check.
												if (downloadManifestEntries(temporaryManifest, false, true)) {
									        fileStorage.renameFile(tempPath, manifestPath);
													// Recorded so that removeStaleFiles keeps the
													// manifest file under its new path.
													temporaryManifest.setManifestPath(manifestPath);
													temporaryManifestAvailable = true;
									}
								}
				}
		}

		// Only download-only mode can change this, so a normal check always returns true.
		return success;
		}

		public final void setUpdatesDisabled(boolean disabled) {
        // Throws while the update task runs, so a pass in progress sees one consistent value.
        if (isDownloading()) throw new IllegalStateException("cannot change property while downloading");
        this.updatesDisabled = disabled;
		}

		/**
		 * Start update task.
		 *
		 * @return The async task. The caller may use it to get progress and result notification.
		 */

		public final AsyncTask<?, ?, ?> startUpdateTask() {
        ManifestUpdater updater = new ManifestUpdater(this);
        ManifestUpdateTask task = new ManifestUpdateTask(this, updater);
        // Stored so that isDownloading, and with it every download loop, sees this task as
        // running.
        downloadTask = AppExecutors.execute(task, new Void[0]);
        return task;
		}

/**
 * Get the current resource listener.
 *
 * @return The registered resource update listener.
 */

public final ResourceListener getListener() {
        return listener != null ? listener.get() : null;
		}

/**
 * Register a resource listener.
 *
 * @param value The resource update listener.Only one listener is registered at the same time.
 * The objects are held by a weak reference. (They must not be added as an anonymous subclass).
 */
public final void setListener(ResourceListener value) {
        // Held weakly, so a listener that nothing else references is dropped and getListener then
        // returns null.
        listener = value == null ? null : new WeakReference<ResourceListener>(value);
}

	public final void setDownloadOnly(boolean downloadOnly) {
			this.downloadOnly = downloadOnly;
	}

	private boolean isDownloading() {
	        return downloadTask != null && !downloadTask.isCancelled();
	}

	}
