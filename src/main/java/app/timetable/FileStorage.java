package app.timetable;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Collection;

public class FileStorage {
    private static final String TAG = FileStorage.class.getSimpleName();

    private final Context context;

    /**
     * Constructor
     *
     * @param context
     *            the context
     */
    public FileStorage(final Context context) {
        this.context = context;
    }

    /**
     * Get an absolute path.
     *
     * @param path
     *            may be absolute or relative to the app files directory
     * @return an absolute path
     */
    public final String getFilePath(final String path) {
        return resolveFile(path).getAbsolutePath();
    }

    /**
     * Write a stream into a file.
     *
     * @param path
     *            may be absolute or relative to the app files directory
     * @param in
     *            an input stream with the content
     */
    public final void writeStream(final String path, final InputStream in) {
        FileOutputStream out = null;

        try {
            final File file = resolveFile(path);
            ensureParentDirs(file);
            out = new FileOutputStream(file);

            // read / write
            int read = 0;
            final byte[] bytes = new byte[32 * 1024];

            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        } catch (final IOException e) {
            throw new FileException("could not write to file: " + path, e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                // ignore
            }
        }
    }

    /**
     * Move legacy files with a '|' character to directory with corresponding
     * sub directories.
     * 
     * @param context
     *            the context
     */
    public final void moveLegacyFiles(final Context context) {
        try {
            final File dataDir = context.getFilesDir();
            if (!dataDir.isDirectory()) {
                throw new IllegalArgumentException("file is not a directory");
            }

            final String prefix = dataDir.getAbsolutePath() + File.separatorChar;

            for (final File file : dataDir.listFiles()) {
                if (!file.isDirectory()) {
                    final String path = file.getName();
                    // Greater than zero, so a name starting with '|' is left alone.
                    if (path.indexOf('|') > 0) {
                        try {
                            // Failures are skipped so one bad file does not stop the rest from
                            // moving.
                            renameFile(prefix + path, prefix + path.replace('|', File.separatorChar));
                        } catch (final FileException e) {
                            // ignore
                        }
                    }
                }
            }
        } catch (final IllegalArgumentException e) {
            // ignore
        }
    }

    /**
     * Write text file.
     *
     * @param path
     *            may be absolute or relative to the app files directory
     * @param content
     *            a text
     */
    public final void writeString(final String path, final String content) {
        FileOutputStream out = null;

        try {
            final File file = resolveFile(path);
            ensureParentDirs(file);
            out = new FileOutputStream(file);
            // Encoded with the platform default charset, matching readStream, which decodes with
            // the same default.
            out.write(content.getBytes());
        } catch (final IOException e) {
            throw new FileException("String konnte nicht unter dem Pfad: " + path + " gespeichert werden", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
            }
        }
    }

    /**
     * Ensures that the parent directories exists for a file
     *
     * @param file
     *            a file
     */
    private static void ensureParentDirs(final File file) {
        final File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /**
     * Resolve a file.
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @return a file
     */
    private File resolveFile(final String path) {
        final File file = new File(path);
        // Relative paths resolve under the app files directory, e.g. "maps/x.bin" becomes
        // "<filesDir>/maps/x.bin".
        return file.isAbsolute() ? file : new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + path);
    }

    /**
     * Checks whether a file exists.
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @return true if the file exists
     */
    public final boolean exists(final String path) {
        return hasContent(path, null);
    }

    /**
     * Checks whether a file exists and has the same sha1 hash.
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @param sha1
     *            the sha1 digest to match
     * @return true if the file exists and has the same sha1
     */
    public final boolean hasContent(final String path, final String sha1) {
        final File file = resolveFile(path);
        // A null sha1 makes this a pure existence check; getSha1 returns an empty string on error,
        // which then never matches a real digest.
        return file.exists() && (sha1 == null || getSha1(path).compareTo(sha1) == 0);
    }

    /**
     * Rename a file.
     *
     * @param from
     *            may be a path relative to the app files directory or absolute
     * @param to
     *            may be a path relative to the app files directory or absolute
     * @return true on success
     */
    public final boolean renameFile(final String from, final String to) {
        try {
            boolean success = false;

            // from file
            final File fromFile = resolveFile(from);
            if (fromFile.exists()) {
                // to file
                final File toFile = resolveFile(to);
                // An existing target is deleted first, so a rename overwrites.
                if (!toFile.exists() || deleteWithParent(toFile)) {
                    ensureParentDirs(toFile);
                    success = fromFile.renameTo(toFile);

                    // try file chan
                    if (success == false) {
                        try {
                            final FileChannel src = new FileInputStream(fromFile).getChannel();
                            final FileChannel dest = new FileOutputStream(toFile).getChannel();
                            try {
                                src.transferTo(0, src.size(), dest);
                            } finally {
                                src.close();
                                dest.close();
                            }
                            // The source is deleted once the copy is complete, and the move counts
                            // as a success.
                            deleteWithParent(fromFile);
                            success = true;
                        } catch (final IOException e) {
                            // ignore
                        }
                    }
                }
            }

            return success;
        } catch (final Exception e) {
            throw new FileException("Rename von '" + from + "' nach '" + to + "' fehlgeschlagen", e);
        }
    }

    /**
     * Get sha1 digest from a file content.
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @return the hex string representation of the digest
     */
    public final String getSha1(final String path) {
        InputStream is = null;

        try {
            final MessageDigest md = MessageDigest.getInstance("SHA1");
            is = openStream(path);
            final byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                md.update(buf, 0, n);
            }

            final byte[] digest = md.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, e.g.
                // byte 0x0a becomes "10a", then "0a".
                sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (final Exception e) {
            // Any failure, including a missing file, yields an empty string rather than an
            // exception.
            return "";
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Collects all non-directory files.
     * 
     * @param targetDir
     *            the target directory (e.g. 'files')
     * @param collect
     *            a collection where the absolute file paths are added
     * 
     * @throws NullPointerException
     *             if one of the arguments is null
     */
    public final void collectFiles(final File targetDir, final Collection<String> collect) {
        if (collect == null) {
            throw new NullPointerException();
        }
        if (targetDir == null) {
            throw new NullPointerException();
        }
        collectFilesRecursive(targetDir, collect, context.getFilesDir().getAbsolutePath());
    }

    /**
     * Collects non-directory files in a directory recursive.
     * 
     * @param targetDir
     *            the directory to collect
     * @param collect
     *            a collection where the absolute file paths are added
     * @param prefix
     *            the files directory path, passed on to nested calls
     */
    private void collectFilesRecursive(final File targetDir, final Collection<String> collect, final String prefix) {
        try {
            if (targetDir.exists()) {
                if (targetDir.isDirectory()) {
                    // Recurses into every nested directory; only plain files are added, as
                    // absolute paths.
                    for (final File dir : targetDir.listFiles()) {
                        collectFilesRecursive(dir, collect, prefix);
                    }
                } else {
                    collect.add(targetDir.getAbsolutePath());
                }
            }
        } catch (final SecurityException e) {
            // ignore
        }
    }

    /**
     * Open a file input stream.
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @return a file input stream
     */
    public final FileInputStream openStream(final String path) {
        try {
            return new FileInputStream(resolveFile(path));
        } catch (final IOException e) {
            throw new FileException("File '" + path + "' konnte nicht als InputStream geladen werden", e);
        }
    }

    /**
     * Read string
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @return a string
     */
    public final String readString(final String path) {
        final InputStream is = openStream(path);
        // readStream closes the stream through its readers in its finally block.
        return readStream(is);
    }

    /**
     * Delete a file.
     *
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @return true if the file has been deleted
     */
    public final boolean delete(final String path) {
        final File file = resolveFile(path);
        return file.exists() ? deleteWithParent(file) : false;
    }

    /**
     * Read a stream and convert it into a string
     *
     * @param is
     *            the input stream
     * @return a string
     */
    private static String readStream(final InputStream is) {
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            final StringBuilder sb = new StringBuilder();
            final char[] buf = new char[4096];
            int n;
            while ((n = br.read(buf)) != -1) {
                // Read as characters so that line breaks are kept as written.
                sb.append(buf, 0, n);
            }

            return sb.toString();
        } catch (final IOException e) {
            throw new FileException("InputStream konnte nicht in einen String umgewandelt werden", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (final Exception e) {
                    // ignore
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (final Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Delete a file and the parent directory if it is empty.
     * 
     * @param file
     *            the file to delete
     * @return true if the file has been deleted
     */
    private boolean deleteWithParent(final File file) {
        final File parent = file.getParentFile();
        final boolean success = file.delete();
        // Empty parents are removed up the tree, with no stop at the files directory.
        if (parent.list().length == 0) {
            deleteWithParent(parent);
        }
        return success;
    }

    /**
     * Check if a file is missing or its content differs from a sha1 digest.
     * A file with a differing digest is deleted.
     *
     * @param path
     *            the path relative to the app files directory or absolute
     * @param sha1
     *            the expected sha1 digest
     * @return true if the file is missing or differs, false otherwise or on error
     */
    public final boolean isModified(final String path, final String sha1) {
        try {
            if (!hasContent(path, null)) {
                return true;
            } else {
                // A differing digest deletes the file, so the caller is expected to download it
                // again.
                final String persSign = getSha1(path);
                if (!persSign.equals(sha1)) {
                    delete(path);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (final Exception e) {
            // Errors count as "not modified", so a failed check never triggers deletion.
            return false;
        }
    }

    /**
     * Returns the external storage card directory.
     * 
     * @return the directory
     */
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Returns the absolute path to the the data file.
     * 
     * @param network
     *            the network identifier
     * @param version
     *            the network version
     * @return a file path
     */
    public static String getDataPath(final String network, final String version) {
        // For example network "vbz" and version "3" give "<external>/FahrInfo/vbz.3".
        return getExternalStorageDir().getAbsolutePath() + File.separatorChar + "FahrInfo" + File.separatorChar + network
                + "." + version;
    }

    /**
     * Returns the absolute path to a file inside the the data directory.
     * 
     * @param network
     *            the network identifier
     * @param version
     *            the network version
     * @param path
     *            the path to the file relative to the network directory
     * @return a file path
     */
    public static String getFullPath(final String network, final String version, final String path) {
        return getDataPath(network, version) + File.separatorChar + path;
    }

    /**
     * Touch a file.
     * 
     * @param path
     *            may be a path relative to the app files directory or absolute
     * @throws IOException
     *             if the file could not be modified
     */
    public final void touch(final String path) throws IOException {
        final File file = resolveFile(path);
        if (file.exists()) {
            if (!file.setLastModified(System.currentTimeMillis())) {
                throw new IOException();
            }
        } else {
            // Its return value is ignored, and parent directories are not created here.
            file.createNewFile();
        }
    }
}
