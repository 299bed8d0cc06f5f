/*
 * Finds writable external storage directories other than the primary one.
 * getExternalStorageVolumes wraps getUsableVolumes, which takes candidates from collectVolumes. It
 * drops the primary external storage and the app's own external files directory, removes anything
 * missing, non-directory or unwritable, and sorts the rest by path. collectVolumes uses
 * getExternalFilesDirs on API 19 and up; older versions use SECONDARY_STORAGE or, when that is
 * unset, the vold entries parsed from /proc/mounts.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class StorageVolumes {
    /**
     * SECONDARY_STORAGE is split on File.pathSeparator into a set, so repeated paths appear once.
     * /proc/mounts is read only when the variable is unset.
     */
    private static HashSet<String> getSecondaryStorageDirs() {
        String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
        if (secondaryStoragePath != null) {
            return new HashSet<>(Arrays.asList(secondaryStoragePath.split(File.pathSeparator)));
        }
        return readMountsVolumes();
    }

    /**
     * Any throwable from the lookup yields an empty list instead of propagating.
     */
    public static List<File> getExternalStorageVolumes(Context context) {
        try {
            return getUsableVolumes(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    private static HashSet<String> readMountsVolumes() {
        HashSet<String> mountPoints = new HashSet<>();
        String content = null;
        try {
            // Read errors are printed, and parsing goes on with whatever was read, or with an
            // empty string.
            FileInputStream inputStream = new FileInputStream("/proc/mounts");
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                // Chunks are joined in read order to rebuild the full file text.
                String text = new String(buffer, 0, count);
                if (content != null) {
                    text = content + text;
                }
                content = text;
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content == null) {
            content = "";
        }
        String[] lines = content.split("\n");
        for (String line : lines) {
            String trimmedLine = line.trim();
            if (trimmedLine.startsWith("/dev/block/vold")) {
                // In the /proc/mounts format, fields[1] is the mount point, fields[2] the
                // filesystem type and fields[3] the comma-separated options.
                String[] fields = trimmedLine.split("\\s+");
                if (fields.length >= 4) {
                    // Skips read-only mounts and system or virtual mount points
                    if (Arrays.asList(fields[3].split(",")).contains("ro")) {
                        continue;
                    } else {
                        String mountPoint = fields[1];
                        // Excluded: relative paths, secure, obb, mapper and asec mounts, any path
                        // with a hidden component, and tmpfs filesystems.
                        if (!mountPoint.startsWith("/") || mountPoint.contains("/mnt/secure") || mountPoint.contains("/mnt/obb") || mountPoint.contains("/.") || mountPoint.contains("/dev/mapper") || mountPoint.endsWith("/asec") || fields[2].contains("tmpfs")) {
                            continue;
                        } else {
                            mountPoints.add(mountPoint);
                        }
                    }
                }
            }
        }
        return mountPoints;
    }

    private static List<File> getUsableVolumes(Context context) {
        ArrayList<File> volumes = collectVolumes(context);
        // Either reference path becomes an empty string when null, so it matches no candidate's
        // absolute path.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File externalFilesDir = context.getExternalFilesDir(null);
        String externalStorageDirectoryAbsolutePath;
        if (externalStorageDirectory == null) {
            externalStorageDirectoryAbsolutePath = "";
        } else {
            externalStorageDirectoryAbsolutePath = externalStorageDirectory.getAbsolutePath();
        }
        String externalFilesDirAbsolutePath;
        if (externalFilesDir == null) {
            externalFilesDirAbsolutePath = "";
        } else {
            externalFilesDirAbsolutePath = externalFilesDir.getAbsolutePath();
        }
        // The loop runs backwards so that removing index i doesn't shift the entries still to be
        // visited.
        for (int i = volumes.size() - 1; i >= 0; i--) {
            File file = volumes.get(i);
            String absolutePath = file.getAbsolutePath();
            // On API 19 and up the first getExternalFilesDirs entry is the same directory as
            // getExternalFilesDir(null), so it is removed here.
            if (absolutePath.equals(externalStorageDirectoryAbsolutePath) || absolutePath.equals(externalFilesDirAbsolutePath) || !file.exists() || !file.isDirectory() || !file.canWrite()) {
                volumes.remove(i);
            }
        }
        // File compares by path, so the result comes out in path order.
        Collections.sort(volumes);
        return volumes;
    }

    /**
     * On API 19 and up the directories come from context.getExternalFilesDirs(null). Older
     * versions use the environment variable or the mounts. Each path becomes an absolute File.
     */
    private static ArrayList<File> collectVolumes(Context context) {
        ArrayList<File> volumes = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 19) {
            Collections.addAll(volumes, context.getExternalFilesDirs(null));
        } else {
            Iterator<String> it = getSecondaryStorageDirs().iterator();
            while (it.hasNext()) {
                volumes.add(new File(it.next()).getAbsoluteFile());
            }
        }
        return volumes;
    }
}
