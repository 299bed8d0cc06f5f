/*
 * Shows a file or folder picker inside a fragment whose settings come from its arguments, with
 * FilePickerDefaults supplying anything missing. onCreateView reads those settings, builds the
 * button bar, picks the starting directory and calls loadDirectory to fill the list. The listener
 * classes route clicks to goBack, close, showCreateFolderDialog, createFolder, pickCurrentFolder
 * and onFileClicked. A pick goes through finishWithResult, which either returns the absolute path
 * in a result intent or hands the file to the global listener. That listener and the global filter
 * are cleared after one use.
 */
package com.evsalia.filepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * This fragment is UI part of file picker. Its settings are read from the arguments of the fragment.
 */
public class FilePickerFragment extends Fragment {
    private static final String TAG = "com.evsalia.filepicker.FilePickerFragment";

    /**
     * Every ARGUMENT_ key below is this prefix plus its own suffix.
     */
    private static final String ARGUMENT_PREFIX = "com.evsalia.filepicker.FilePickerFragment.ARGUMENT_";

    public static final String ARGUMENT_BOOLEAN_PICK_FOLDER = ARGUMENT_PREFIX+"BOOLEAN_PICK_FOLDER";

    public static final String ARGUMENT_BOOLEAN_NEW_FOLDER_AVAILABLE = ARGUMENT_PREFIX+"BOOLEAN_NEW_FOLDER_AVAILABLE";

    public static final String ARGUMENT_STRING_STARTING_FOLDER_ABSOLUTE_PATH = ARGUMENT_PREFIX+"STRING_STARTING_FOLDER_ABSOLUTE_PATH";

    /**
     * @see FilePickerFragmentBuilder#withResultKey(String)
     */
    public static final String ARGUMENT_STRING_RESULT_STRING_ABSOLUTEPATH_NAME = ARGUMENT_PREFIX+"STRING_RESULT_STRING_ABSOLUTEPATH_NAME";
    /**
     * Becomes resultKey when the arguments hold no string under
     * ARGUMENT_STRING_RESULT_STRING_ABSOLUTEPATH_NAME.
     */
    public static final String DEFAULT_RESULT_STRING_ABSOLUTEPATH_NAME = "com.evsalia.filepicker.FilePickerFragment.DEFAULT_RESULT_STRING_ABSOLUTEPATH_NAME";

    public static final String ARGUMENT_STRING_FILE_IMAGE_RESOURCE_PROVIDER_CLASS_NAME = ARGUMENT_PREFIX+"STRING_FILE_IMAGE_RESOURCE_PROVIDER_CLASS_NAME";

    /**
     * Read with getStringArgument, not as a boolean. Its value is the fully qualified name of a
     * FileFilter class, which onCreateView instantiates reflectively.
     */
    public static final String ARGUMENT_BOOLEAN_FILE_FILTER_CLASS = ARGUMENT_PREFIX+"BOOLEAN_FILE_FILTER_CLASS";

    /**
     * @see FilePickerDefaults#setGlobalFileFilter(java.io.FileFilter)
     */
    public static final String ARGUMENT_BOOLEAN_USE_GLOBAL_FILE_FILTER = ARGUMENT_PREFIX+"BOOLEAN_USE_GLOBAL_FILE_FILTER";

    /**
     * @see FilePickerDefaults#setGlobalListener(com.evsalia.filepicker.FilePickedListener)
     */
    public static final String ARGUMENT_BOOLEAN_USE_GLOBAL_ON_FILE_PICKED_LISTENER = ARGUMENT_PREFIX+"BOOLEAN_USE_GLOBAL_ON_FILE_PICKED_LISTENER";

    /**
     * Bundle key for the absolute path of currentDir. onSaveInstanceState writes it and
     * onCreateView reads it back.
     */
    private static final String KEY_CURRENTDIR = "com.evsalia.filepicker.FilePickerFragment.KEY_CURRENTDIR";

    private File startDir; //starting dir as absolute path
    File currentDir; //current absolute path
    /**
     * Directories that goBack returns to. When it is empty, Back is disabled and goBack closes the
     * picker.
     */
    Stack<File> dirStack;
    /**
     * A new adapter replaces this one on every loadDirectory call.
     */
    FileListAdapter adapter;

    private TextView pathLabel;
    private ListView listView;
    private Button backButton;

    /**
     * finishWithResult records currentDir here each time a pick is delivered.
     */
    private FileHistory history;

    private boolean pickFolder;
    private boolean newFolderAllowed;

    private boolean useGlobalFilter;
    /**
     * Chosen in onCreateView in this order: the reflective class, then the global filter, then
     * FilePickerDefaults.getDefaultFileFilter().
     */
    private FileFilter fileFilter;
    private FileIconProvider iconProvider;

    private boolean useGlobalListener;
    private FilePickedListener globalListener;

    /**
     * Replaced in onCreateView; this initial value only matters before that runs.
     */
    private String resultKey = DEFAULT_RESULT_STRING_ABSOLUTEPATH_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // With no container, nothing below runs, so the view fields, dirStack and currentDir stay
        // unset. The other methods assume the full path of this method has run.
        if (container == null) {
            return null; //we won't handle that
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View v = inflater.inflate(R.layout.evsalia_filepicker_main, container, false);

        resultKey = getStringArgument(ARGUMENT_STRING_RESULT_STRING_ABSOLUTEPATH_NAME,
                DEFAULT_RESULT_STRING_ABSOLUTEPATH_NAME);

        history = new FileHistory(getActivity());

        //read arguments
        synchronized (FilePickerDefaults.LOCK) {
            pickFolder = getBooleanArgument(ARGUMENT_BOOLEAN_PICK_FOLDER, FilePickerDefaults.getDefaultPickFolder());
            newFolderAllowed = getBooleanArgument(ARGUMENT_BOOLEAN_NEW_FOLDER_AVAILABLE, FilePickerDefaults.getDefaultNewFolderAllowed());

            // The default folder is always computed, even when the argument is present, because it
            // is passed as the fallback value.
            String startDirString = getStringArgument(ARGUMENT_STRING_STARTING_FOLDER_ABSOLUTE_PATH,
                    FilePickerDefaults.getDefaultStartFolder(getActivity()).getAbsolutePath());
            startDir = new File(startDirString);

            useGlobalListener = getBooleanArgument(ARGUMENT_BOOLEAN_USE_GLOBAL_ON_FILE_PICKED_LISTENER, false);
            useGlobalFilter = getBooleanArgument(ARGUMENT_BOOLEAN_USE_GLOBAL_FILE_FILTER, false);
            String fileFilterClassString = getStringArgument(ARGUMENT_BOOLEAN_FILE_FILTER_CLASS, null);
            if (fileFilterClassString != null) {
                Log.d(TAG, "making filefilter: " + fileFilterClassString);
                try {
                    // The class needs an accessible no-arg constructor. Any Throwable, including a
                    // failed cast, is swallowed and leaves fileFilter null.
                    fileFilter = (FileFilter) Class.forName(fileFilterClassString).newInstance();
                } catch (Throwable ignored) {
                    //ignoring that
                }
            } else if (useGlobalFilter) {
                fileFilter = FilePickerDefaults.getGlobalFileFilter();
            }

            String iconProviderClassString = getStringArgument(ARGUMENT_STRING_FILE_IMAGE_RESOURCE_PROVIDER_CLASS_NAME, null);
            if (iconProviderClassString != null) {
                try {
                    // On failure the stack trace is printed and iconProvider stays null, so
                    // loadDirectory sets no icons.
                    iconProvider = (FileIconProvider) Class.forName(iconProviderClassString).newInstance();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            if (fileFilter == null) {
                fileFilter = FilePickerDefaults.getDefaultFileFilter();
            }

            //global listener should be used when available and requested
            if (useGlobalListener) {
                globalListener = FilePickerDefaults.getGlobalListener();
            } else {
                globalListener = null;
            }
        }

        // Only existence is checked, outside the lock. A missing start path is swapped for the
        // fallback folder.
        if (!startDir.exists()) {
            startDir = FilePickerDefaults.getFallbackFolder(getActivity());
        }

        listView = (ListView) v.findViewById(R.id.com_evsalia_filepicker_listViewFiles);
        listView.setOnItemClickListener(new ItemClickListener(this));

        // Buttons are added to the layout in list order: Close, Back, then New Folder and Ok when
        // enabled.
        List<Button> buttons = new ArrayList<>();

        //closing button
        {
            Button closeButton = new Button(getActivity());
            closeButton.setText("Close");
            closeButton.setOnClickListener(new CloseClickListener(this));
            buttons.add(closeButton);
        }

        //back navigation button
        {
            backButton = new Button(getActivity());
            backButton.setText("Back");
            // Starts disabled; loadDirectory enables it whenever dirStack is non-empty.
            backButton.setEnabled(false);
            backButton.setOnClickListener(new BackClickListener(this));
            buttons.add(backButton);
        }

        //permission to create new folder
        if (newFolderAllowed) {
            Button newFolderButton = new Button(getActivity());
            newFolderButton.setText("New Folder");
            newFolderButton.setOnClickListener(new NewFolderClickListener(this));
            buttons.add(newFolderButton);
        }

        //Ok button when folder picking mode is set
        if (pickFolder) {
            Button okButton = new Button(getActivity());
            okButton.setText("Ok");
            okButton.setOnClickListener(new OkClickListener(this));
            buttons.add(okButton);
        }

        pathLabel = (TextView) v.findViewById(R.id.com_evsalia_filepicker_topLabel);
        pathLabel.setText("");

        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.com_evsalia_filepicker_linearLayoutForButtons);
        int buttonCount = buttons.size();
        for (Button button : buttons) {
            // Width 0 lets the weight set the size, and each button gets an equal share of the
            // weight sum. For example, a weightSum of 4 gives 1 to each of 4 buttons, or 2 to each
            // of 2.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, linearLayout.getWeightSum() / buttonCount);
            params.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(button, params);
        }

        // dirStack is rebuilt empty on every view creation, so back history does not survive
        // recreation. Only currentDir is restored.
        dirStack = new Stack<>();
        currentDir = startDir.getAbsoluteFile();
        if (savedInstanceState != null) {
            String currentFolderPathString = savedInstanceState.getString(KEY_CURRENTDIR);
            if (currentFolderPathString != null) {
                File currentFolder = new File(currentFolderPathString);
                // The saved folder is used only if it still exists and is a directory; otherwise
                // the picker starts at startDir.
                if (currentFolder.exists() && currentFolder.isDirectory()) {
                    currentDir = currentFolder;
                }
            }
        }
        loadDirectory(currentDir);

        return v;
    }

    /**
     * Goes back to the previous directory, or closes the picker when there is none.
     */
    public void goBack() {
        // When there is nowhere to go back to, the picker closes; FilePickerActivity.onBackPressed
        // reaches this path.
        if (dirStack.size() == 0) {
            this.close();
        } else {
            // loadDirectory also refreshes the Back button state from the smaller stack.
            currentDir = dirStack.pop();
            loadDirectory(currentDir);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentDir is null only if onCreateView returned early.
        if (currentDir != null) {
            outState.putString(KEY_CURRENTDIR, currentDir.getAbsolutePath());
        }
    }

    private String getStringArgument(String key, String defaultValue) {
        // getArguments() is dereferenced directly, so the fragment must have had arguments set.
        String result = getArguments().getString(key);
        if (result != null) {
            return result;
        }
        return defaultValue;
    }

    private boolean getBooleanArgument(String key, boolean defaultValue) {
        return getArguments().getBoolean(key, defaultValue);
    }

    /**
     * Ends the picker without a result. No result intent is set, so an ordinary caller sees the
     * activity's default cancelled result.
     */
    final void close() {
        //first, remove global filter if we need to
        if (useGlobalFilter) {
            FilePickerDefaults.setGlobalFileFilter(null);
        }

        FilePickedListener listenerToBeTriggered = this.globalListener;
        // The global listener fires at most once: it is cleared before being notified, and only
        // after the activity is told to finish.
        if (useGlobalListener && listenerToBeTriggered != null) {
            //the global listener is used only once
            FilePickerDefaults.setGlobalListener(null);
            //first close this activity, then trigger the event

            getActivity().finish(); //finish activity before notifying the caller
            listenerToBeTriggered.onCancelled();
        } else {
            getActivity().finish();
        }
    }

    final void showCreateFolderDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("Create new folder");
        alert.setMessage("Name:");

        // Set an EditText view to get user input
        final EditText input = new EditText(getActivity());
        alert.setView(input);

        // The confirm listener gets the EditText so it can read the typed folder name when OK is
        // pressed.
        alert.setPositiveButton("OK", new CreateFolderConfirmListener(this, input));
        alert.setNegativeButton("Cancel", new CreateFolderCancelListener(this));
        alert.show();
    }

    final void pickCurrentFolder() {
        // The result is the directory currently shown, not a list selection.
        this.finishWithResult(currentDir);
    }

    /**
     * handles item clicked event.
     *
     * @param selected - clicked item
     */
    void onFileClicked(FileEntry selected) {
        // In folder mode a file click delivers nothing; the folder is returned only through Ok and
        // pickCurrentFolder.
        if (!this.pickFolder) {
            finishWithResult(new File(selected.getPath()));
        }
    }

    /**
     * Creates result intent and closes the activity.
     *
     * @param selected final selected path.
     */
    private void finishWithResult(File selected) {

        if (useGlobalFilter) {
            FilePickerDefaults.setGlobalFileFilter(null);
        }

        // Records the directory shown, not the picked file. Picking /sdcard/a.txt while viewing
        // /sdcard stores /sdcard.
        history.add(currentDir);

        Activity activity = getActivity();

        FilePickedListener listenerToBeTriggered = this.globalListener;
        if (useGlobalListener && listenerToBeTriggered != null) {
            //the global listener is used only once
            FilePickerDefaults.setGlobalListener(null);
            //first close this activity, then trigger the event

            activity.finish(); //finish activity before notifying the caller
            listenerToBeTriggered.onFilePicked(selected);
        } else {
            // This is the plain path: the absolute path goes under resultKey with RESULT_OK, and
            // the caller reads it in onActivityResult.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(resultKey, selected.getAbsoluteFile().getAbsolutePath());
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }


    void createFolder(String newDirName) {
        // A relative name is resolved against currentDir. For example, "a/b" inside /sdcard
        // becomes /sdcard/a/b.
        File newDirPath = new File(currentDir, newDirName);
        // mkdirs also creates missing parents. It returns false when the folder already exists or
        // cannot be made, which shows the error toast.
        boolean created = newDirPath.mkdirs();
        if (created) {
            onFolderCreated(newDirPath);
        } else {
            showCreateFolderError(newDirName);
        }
    }

    void loadDirectory(File node) {
        // listFiles returns null for an unreadable path or a non-directory. The loop then throws
        // NullPointerException, which is caught below, and only ".." is listed, with a notice.
        File[] files = node.listFiles();
        // The label is updated before listing, so it shows the path even when reading the folder
        // fails.
        pathLabel.setText("Path: " + node.getAbsolutePath());

        List<FileEntry> dirs = new ArrayList<>();
        List<FileEntry> fils = new ArrayList<>();

        // Local copies keep the loop on the filter and provider captured at this point.
        FileFilter fileFilter = this.fileFilter;
        FileIconProvider fileIcons = this.iconProvider;

        // Any exception stops the listing partway. Entries gathered before it are still shown, and a
        // toast tells the user that the folder could not be read.
        try {
            for (File file : files) {
                // A null filter throws here and lands in the catch below, giving an empty listing
                // with the toast.
                if (fileFilter.accept(file)) { //if file was accepted
                    FileEntry item;
                    if (file.isDirectory()) {
                        item = new FileEntry(file.getName(), file.getAbsolutePath(), FileType.directory);
                        dirs.add(item);
                    } else { //regular file
                        item = new FileEntry(file.getName(), file.getAbsolutePath(), FileType.file);
                        fils.add(item);
                    }
                    if (fileIcons != null) {
                        item.setIcon(fileIcons.getIcon(file));
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "You cannot read folder: `" + node.getAbsolutePath() + "`.", Toast.LENGTH_SHORT).show();
        }

        // Each list is sorted by FileEntry's natural order on its own, so every directory comes
        // before every file.
        Collections.sort(dirs);
        Collections.sort(fils);

        // ".." is inserted after sorting so it stays first. A root path has no parent and gets no
        // "..". For example, /sdcard/Music gets ".." pointing to /sdcard.
        if (node.getParent() != null) {
            dirs.add(0, new FileEntry("..", node.getParent(), FileType.upperdir));
        }
        dirs.addAll(fils);

        // Back is enabled only while there is something to pop.
        backButton.setEnabled(dirStack.size() > 0);
        adapter = new FileListAdapter(getActivity(), dirs);
        listView.setAdapter(adapter);
    }

    private void showCreateFolderError(String newDirName) {
        Toast.makeText(getActivity(), "You cannot create folder: `" + newDirName + "` here.", Toast.LENGTH_SHORT).show();
    }

    private void onFolderCreated(File newDirFile) {
        Toast.makeText(getActivity(), "Folder created.", Toast.LENGTH_SHORT).show();
        // The new folder becomes current without being pushed on dirStack, so Back does not return
        // from it.
        currentDir = newDirFile;
        loadDirectory(currentDir);
    }
}
