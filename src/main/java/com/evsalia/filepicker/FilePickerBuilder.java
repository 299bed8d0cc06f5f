package com.evsalia.filepicker;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Builds the Intent for {@link FilePickerActivity} and hands it to an {@link IntentLauncher}.
 * Folder-picking mode is used when folders are selectable and files are not.
 */
public class FilePickerBuilder {
    private final FragmentActivity activity;
    private boolean directoriesSelectable = false;
    private boolean filesSelectable = true;
    private Class fileFilterClass = null;

    public FilePickerBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public FilePickerBuilder setDirectoriesSelectable(boolean directoriesSelectable) {
        this.directoriesSelectable = directoriesSelectable;
        return this;
    }

    public FilePickerBuilder setFilesSelectable(boolean filesSelectable) {
        this.filesSelectable = filesSelectable;
        return this;
    }

    /**
     * The class must be a {@link java.io.FileFilter} with a public no-argument constructor.
     */
    public FilePickerBuilder setFileFilterClass(Class fileFilterClass) {
        this.fileFilterClass = fileFilterClass;
        return this;
    }

    public void start(IntentLauncher launcher) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerFragment.ARGUMENT_BOOLEAN_PICK_FOLDER, directoriesSelectable && !filesSelectable);
        if (fileFilterClass != null) {
            intent.putExtra(FilePickerFragment.ARGUMENT_BOOLEAN_FILE_FILTER_CLASS, fileFilterClass.getName());
        }
        launcher.launch(intent);
    }
}
