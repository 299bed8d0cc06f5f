/*
 * Drives the Custom Test dialog through its path field, size slider and OK button, checking the
 * free-space and data-size labels it recomputes, the toast for an empty path, the I/O error for a
 * missing folder and the path remembered after a run. JUnit runs DeviceTest's @Before first, so
 * the temporary folder's 64 MiB total and 32 MiB free are registered on top of the device
 * defaults.
 */
package new_.sdcard.mobile.app.speed.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.hipxel.relativeui.views.RelativeSlider;

import java.io.File;
import java.nio.file.Files;

import new_.sdcard.mobile.app.speed.test.engine.TestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CustomTestDialogTest extends DeviceTest {
    private File folder;

    @Before
    public void setUpFolder() throws Exception {
        folder = Files.createTempDirectory("custom").toFile();
        space(folder, 64 * MIB, 32 * MIB);
    }

    static String label(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static EditText path(AlertDialog dialog) {
        return (EditText) dialog.findViewById(R.id.dialogEditCustomSettingsEdit);
    }

    static RelativeSlider slider(AlertDialog dialog) {
        return (RelativeSlider) dialog.findViewById(R.id.sizeSlider);
    }

    @Test
    public void opensWithLastPathRamSpaceAndSize() throws Exception {
        AlertDialog dialog = openCustomTest(start());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), path(dialog).getText().toString());
        // 4 MiB of RAM is 4,194,304 bytes, shown as 4.2 MB; the 512 of 1024 MiB on the external
        // storage show as 537 MB and 1.1 GB.
        assertEquals("RAM: 4.2 MB", label(dialog, R.id.ramLabel));
        assertEquals("Free space: 537 MB/1.1 GB", label(dialog, R.id.dialogEditCustomSettingsFreeOnDrive));
        // 30% of 512 MiB is 153.6 MiB, shown rounded down to whole MiB.
        slider(dialog).setProgress(0.3f);
        assertEquals("Data's size: 160 MB", label(dialog, R.id.dialogEditCustomSettingsDataSize));
    }

    @Test
    public void typedPathRefreshesTheLabels() throws Exception {
        AlertDialog dialog = openCustomTest(start());
        path(dialog).setText(folder.getAbsolutePath());
        slider(dialog).setProgress(0.5f);
        // The folder's 32 of 64 MiB show as 34 MB/67 MB, and half of the 32 MiB free is 16 MiB,
        // 16,777,216 bytes, shown as 16.78 MB.
        assertEquals("Free space: 34 MB/67 MB", label(dialog, R.id.dialogEditCustomSettingsFreeOnDrive));
        assertEquals("Data's size: 16.78 MB", label(dialog, R.id.dialogEditCustomSettingsDataSize));

        // For a path that does not exist both labels are expected to show a dash, even with the
        // slider at full.
        path(dialog).setText(new File(folder, "missing").getAbsolutePath());
        slider(dialog).setProgress(1f);
        assertEquals("Free space: -", label(dialog, R.id.dialogEditCustomSettingsFreeOnDrive));
        assertEquals("Data's size: -", label(dialog, R.id.dialogEditCustomSettingsDataSize));
    }

    @Test
    public void okTestsTheFolderWithTheSliderShareAndRemembersIt() throws Exception {
        MainActivity activity = start();
        AlertDialog dialog = openCustomTest(activity);
        path(dialog).setText(folder.getAbsolutePath());
        slider(dialog).setProgress(0.25f);
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        AlertDialog results = awaitDialog("Results");
        assertTrue(message(results).endsWith("Path: " + folder.getAbsolutePath()));
        // A quarter of the folder's 32 MiB free is 8 MiB, the amount the first SpeedTester log
        // line reports.
        assertTrue(ShadowLog.getLogsForTag("SpeedTester").get(0).msg.equals("MB to write: 8"));
        click(results, AlertDialog.BUTTON_POSITIVE);
        // Reopening the dialog after closing Results shows the tested folder as its path.
        assertEquals(folder.getAbsolutePath(), path(openCustomTest(activity)).getText().toString());
    }

    @Test
    public void okWithoutPathRunsNothing() throws Exception {
        AlertDialog dialog = openCustomTest(start());
        path(dialog).setText("");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid path.", ShadowToast.getTextOfLatestToast());
        // runner is read by reflection; staying null means the empty path started no test run.
        assertNull(getStatic(TestManager.class, "runner"));
    }

    @Test
    public void folderWithoutRoomForTheTestFileShowsIoError() throws Exception {
        AlertDialog dialog = openCustomTest(start());
        // The missing folder is still accepted, and the failure to write there surfaces as the I/O
        // Error dialog, the exception's text following the app's prefix.
        path(dialog).setText(new File(folder, "missing").getAbsolutePath());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Error occured during benchmark:No such file or directory", message(awaitDialog("I/O Error")));
    }

    @Test
    public void sliderSurvivesRotation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        slider(openCustomTest(controller.get())).setProgress(0.3f);
        // recreate destroys and rebuilds the activity, so the dialog is awaited again and must
        // come back with the same slider value.
        controller.recreate();
        assertEquals(0.3f, slider(awaitDialog("Custom Test")).getProgress(), 0f);
    }
}
