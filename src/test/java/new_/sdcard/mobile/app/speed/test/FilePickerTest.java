/*
 * Runs the folder picker end to end from the Custom Test dialog: browse presses Browse and builds
 * a FilePickerActivity from the Intent the main activity started for result, helpers read the path
 * label and list rows and press buttons by their text, and returnFrom hands the finished picker's
 * result back. Each test begins with folders b and a and the file c.txt in the external storage
 * root.
 */
package new_.sdcard.mobile.app.speed.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsalia.filepicker.FilePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The folder picker as the custom test dialog's Browse opens it.
 */
public class FilePickerTest extends DeviceTest {
    private final File storage = Environment.getExternalStorageDirectory();
    private MainActivity main;
    private AlertDialog custom;
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUpFolders() throws Exception {
        // b is made before a so a sorted listing differs from creation order; mkdir returns false
        // for an existing folder, so both must be new.
        assertTrue(new File(storage, "b").mkdir() && new File(storage, "a").mkdir());
        // c.txt is a plain file, which the folder listing leaves out.
        assertTrue(new File(storage, "c.txt").createNewFile());
        main = start();
        custom = openCustomTest(main);
    }

    FilePickerActivity browse() {
        custom.findViewById(R.id.dialogEditCustomSettingsBrowse).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        // Building the picker from the started Intent passes on the extras the app chose; started
        // is kept so returnFrom can answer that request.
        return Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
    }

    /** Hands the closed picker's result to the app, as the system would. */
    void returnFrom(Activity picker) {
        assertTrue(picker.isFinishing());
        // receiveResult matches the result to the request by its Intent, and idling runs the app's
        // handling of it.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shown(Activity picker) {
        return ((TextView) picker.findViewById(com.evsalia.filepicker.R.id.com_evsalia_filepicker_topLabel)).getText().toString();
    }

    static List<String> entries(Activity picker) {
        ListAdapter adapter = ((ListView) picker.findViewById(com.evsalia.filepicker.R.id.com_evsalia_filepicker_listViewFiles)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is rendered through FileListAdapter.getView, which puts the entry's name on
            // a TextView.
            names.add(((TextView) adapter.getView(i, null, null)).getText().toString());
        }
        return names;
    }

    static void open(Activity picker, String name) {
        ListView list = picker.findViewById(com.evsalia.filepicker.R.id.com_evsalia_filepicker_listViewFiles);
        // The click goes to the list's item listener, so folders and ".." open as a tap would open
        // them.
        shadowOf(list).performItemClick(entries(picker).indexOf(name));
    }

    static void press(Activity picker, String word) {
        ViewGroup buttons = picker.findViewById(com.evsalia.filepicker.R.id.com_evsalia_filepicker_linearLayoutForButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child of the button bar is taken to be a Button and matched by its shown text.
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(word)) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + word);
    }

    @Test
    public void listsFoldersOnlyWithParentFirst() {
        FilePickerActivity picker = browse();
        assertEquals("Path: " + storage, shown(picker));
        // ".." comes first, then the folders in name order, and c.txt is absent.
        assertEquals(List.of("..", "a", "b"), entries(picker));
    }

    @Test
    public void foldersOpenAndBackReturns() {
        FilePickerActivity picker = browse();
        open(picker, "a");
        assertEquals("Path: " + new File(storage, "a"), shown(picker));
        press(picker, "Back");
        assertEquals("Path: " + storage, shown(picker));
        // From the root, ".." moves to its parent and the system Back returns to the root; a
        // further Back with nothing left to return to finishes the picker.
        open(picker, "..");
        picker.onBackPressed();
        assertEquals("Path: " + storage, shown(picker));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    static void newFolder(Activity picker, String name) {
        press(picker, "New Folder");
        // The latest dialog is the new-folder one, whose custom view is expected to be the name
        // field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void newFolderIsCreatedAndOpenedOnce() {
        FilePickerActivity picker = browse();
        // a already exists, so it is refused with a toast and the picker stays in the root, while
        // new is created on disk and opened.
        newFolder(picker, "a");
        assertEquals("You cannot create folder: `a` here.", ShadowToast.getTextOfLatestToast());
        assertEquals("Path: " + storage, shown(picker));
        newFolder(picker, "new");
        assertTrue(new File(storage, "new").isDirectory());
        assertEquals("Path: " + new File(storage, "new"), shown(picker));
        assertEquals("Folder created.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okFillsTheDialogAndTheNextPickerOpensThere() {
        File a = new File(storage, "a");
        // Registering a's size lets the dialog's labels show its 32 of 64 MiB after the pick, as
        // 34 MB/67 MB.
        space(a, 64 * MIB, 32 * MIB);
        FilePickerActivity picker = browse();
        open(picker, "a");
        press(picker, "Ok");
        returnFrom(picker);
        assertEquals(a.getAbsolutePath(), CustomTestDialogTest.path(custom).getText().toString());
        assertEquals("Free space: 34 MB/67 MB", CustomTestDialogTest.label(custom, R.id.dialogEditCustomSettingsFreeOnDrive));
        // A second Browse opens in a, the folder just picked.
        assertEquals("Path: " + a, shown(browse()));
    }

    @Test
    public void nextPickerOpensInTheLatestFolderThatStillExists() {
        // The second picker opens in a, and b is picked from there.
        for (String[] path : new String[][]{{"a"}, {"..", "b"}}) {
            FilePickerActivity picker = browse();
            for (String name : path) {
                open(picker, name);
            }
            press(picker, "Ok");
            returnFrom(picker);
        }
        // The history now holds b, then a, newest first; with b deleted, the newest folder that
        // still exists is a.
        assertTrue(new File(storage, "b").delete());
        assertEquals("Path: " + new File(storage, "a"), shown(browse()));
    }

    @Test
    public void closeReturnsNothing() {
        FilePickerActivity picker = browse();
        open(picker, "a");
        press(picker, "Close");
        returnFrom(picker);
        // Close returns no path, so the field keeps the external storage root it opened with.
        assertEquals(storage.getAbsolutePath(), CustomTestDialogTest.path(custom).getText().toString());
    }
}
