package com.evsalia.filepicker;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;

/**
 * Settings used when the picker's arguments name none, and the global filter and listener. Hold
 * LOCK to read or change them as one group.
 */
public class FilePickerDefaults {
    public static final Object LOCK = new Object();
    private static FileFilter globalFileFilter = null;
    private static FilePickedListener globalListener = null;

    /**
     * File mode.
     */
    public static boolean getDefaultPickFolder() {
        return false;
    }

    public static boolean getDefaultNewFolderAllowed() {
        return true;
    }

    /**
     * The latest folder in the history that still exists, else the fallback folder.
     */
    public static File getDefaultStartFolder(Activity activity) {
        for (File folder : new FileHistory(activity).getFolders()) {
            if (folder.exists()) {
                return folder;
            }
        }
        return getFallbackFolder(activity);
    }

    /**
     * The primary external storage, or / where there is none.
     */
    public static File getFallbackFolder(Activity activity) {
        File storage = Environment.getExternalStorageDirectory();
        return storage != null && storage.isDirectory() ? storage : new File("/");
    }

    public static FileFilter getDefaultFileFilter() {
        return new AllFilesFilter();
    }

    public static FileFilter getGlobalFileFilter() {
        return globalFileFilter;
    }

    public static void setGlobalFileFilter(FileFilter fileFilter) {
        globalFileFilter = fileFilter;
    }

    public static FilePickedListener getGlobalListener() {
        return globalListener;
    }

    public static void setGlobalListener(FilePickedListener listener) {
        globalListener = listener;
    }
}
