package com.evsalia.filepicker;

import android.content.Context;

import com.evsalia.android.utils.prefs.PreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders picked from, newest first, kept in the app's preferences.
 */
class FileHistory extends PreferencesManager {
    private static final int MAX_FOLDERS = 10;

    FileHistory(Context context) {
        super(context, "FilePickerHistory");
    }

    List<File> getFolders() {
        List<File> folders = new ArrayList<>();
        for (String path : getString("P_FOLDERS", "").split("\n")) {
            if (path.length() != 0) {
                folders.add(new File(path));
            }
        }
        return folders;
    }

    /**
     * Moves the folder to the front; the oldest ones past MAX_FOLDERS are dropped.
     */
    void add(File folder) {
        List<File> folders = getFolders();
        folders.remove(folder);
        folders.add(0, folder);
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < folders.size() && i < MAX_FOLDERS; i++) {
            paths.append(folders.get(i).getAbsolutePath()).append('\n');
        }
        putString("P_FOLDERS", paths.toString());
    }
}
