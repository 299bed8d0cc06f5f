/*
 * Checks the main screen against the fake device from DeviceTest: its free-space and result
 * labels, internal and external speed runs with their progress and Results dialogs, the low-space
 * warning, cancelling, a second run started during the first, the saved recent test, the help
 * menu, leaving during a run, ad pacing, the unreadable-RAM notice and the extra-volume row. Runs
 * finish on the app's background thread, so outcomes are awaited on the main looper rather than
 * asserted at once.
 */
package new_.sdcard.mobile.app.speed.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import new_.sdcard.mobile.app.speed.test.engine.TestManager;
import new_.sdcard.mobile.app.speed.test.results.SpeedTestStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends DeviceTest {

    static AlertDialog progress() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when there is no dialog and when the latest one is not a showing
        // ProgressDialog, so callers can test whether a progress display is up.
        return dialog instanceof ProgressDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void startShowsSpaceAndNoResults() {
        MainActivity activity = start();
        // 512 MiB free of 1 GiB, as set up for both the internal files folder and the external
        // files folder.
        assertEquals("Free space: 537 MB/1.1 GB", text(activity, R.id.internal_free_memory));
        assertEquals("Free space: 537 MB/1.1 GB", text(activity, R.id.external_free_memory));
        assertEquals("Tap to test", text(activity, R.id.results_internal));
        assertEquals("Tap to test", text(activity, R.id.results_external));
        assertEquals("Read: - Write: -", text(activity, R.id.filepicker_mm_picked_folder_write_speed));
        assertEquals("Path: -", text(activity, R.id.filepicker_mm_picked_folder_speed));
        // With the default volumes the extra-storage row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.storage_picker).getVisibility());
    }

    @Test
    public void internalTestShowsAndSavesResults() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.read_mode).performClick();
        assertTrue(progress() != null);
        // Orientation is locked to portrait while the run is underway and released once Results
        // shows.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        String path = activity.getFilesDir().getAbsolutePath();
        String message = message(awaitDialog("Results"));
        // Speeds vary between runs, so only the message's layout is matched, ending with the
        // internal files folder that read_mode tests.
        assertTrue(message, message.matches("Read: .+/s \nWrite: .+/s \nPath: " + path));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertTrue(text(activity, R.id.results_internal).startsWith("Read: "));
        assertEquals("Tap to test", text(activity, R.id.results_external));
        assertEquals("Path: " + path, text(activity, R.id.filepicker_mm_picked_folder_speed));
    }

    @Test
    public void externalTestShowsAndSavesResults() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.write_mode).performClick();

        // write_mode tests the app's external files folder, and only the external result row
        // changes.
        String path = activity.getExternalFilesDir(null).getAbsolutePath();
        assertTrue(message(awaitDialog("Results")).endsWith("Path: " + path));
        assertTrue(text(activity, R.id.results_external).startsWith("Read: "));
        assertEquals("Tap to test", text(activity, R.id.results_internal));
    }

    @Test
    public void lowSpaceWarnsBeforeTheTest() throws Exception {
        // Only 4 MiB free in the internal files folder brings up a warning before the run, and
        // nothing is saved while it waits.
        space(app().getFilesDir(), 1024 * MIB, 4 * MIB);
        MainActivity activity = start();
        activity.findViewById(R.id.read_mode).performClick();

        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(warning).contains("(Usable space: 3MB RAM: 4MB)"));
        assertNull(SpeedTestStore.getInstance(activity).getLastTest());
        // The neutral button goes ahead anyway, and the run reaches Results.
        click(warning, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(progress() != null);
        awaitDialog("Results");
    }

    @Test
    public void cancelStopsTheTestAndSavesNothing() throws Exception {
        // A test of 512 MiB, far longer than the click takes.
        ram(256 * MIB);
        space(app().getFilesDir(), 2048 * MIB, 1024 * MIB);
        MainActivity activity = start();
        activity.findViewById(R.id.read_mode).performClick();
        // The progress dialog's negative button cancels the run.
        click(progress(), AlertDialog.BUTTON_NEGATIVE);

        // Release of the orientation lock marks the end of the cancelled run; after it no progress
        // dialog, saved test or result label is expected.
        await(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        assertNull(progress());
        assertNull(SpeedTestStore.getInstance(activity).getLastTest());
        assertEquals("Tap to test", text(activity, R.id.results_internal));
    }

    @Test
    public void aSecondTestWaitsForTheFirst() throws Exception {
        MainActivity activity = start();
        // Holding the engine's lock keeps the first test from finishing meanwhile.
        synchronized (getStatic(TestManager.class, "lock")) {
            activity.findViewById(R.id.read_mode).performClick();
            activity.findViewById(R.id.write_mode).performClick();
        }
        // Once the lock is released, the first Results names the internal folder and the external
        // row is still untested.
        assertTrue(message(awaitDialog("Results")).endsWith("Path: " + activity.getFilesDir()));
        assertEquals("Tap to test", text(activity, R.id.results_external));
    }

    @Test
    public void recentTestShowsTheSavedTest() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.recent_test_details).performClick();
        // With nothing saved every field shows a dash; saved speeds of 2,000,000 and 1,000,000
        // bytes per second read as 2.0 and 1.0 MB/s.
        assertEquals("Read: -/s \nWrite: -/s \nPath: -", message(awaitDialog("Recent Test")));

        SpeedTestStore.getInstance(activity).saveLastTest("/sdcard/x", 2000000f, 1000000f);
        activity.findViewById(R.id.recent_test_details).performClick();
        assertEquals("Read: 2.0 MB/s \nWrite: 1.0 MB/s \nPath: /sdcard/x", message(awaitDialog("Recent Test")));
    }

    @Test
    public void helpMenuShowsInfoAndOpensPrivacyPolicy() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.reset_speed_history).performClick();
        // Item 0 of the help list shows the app information message.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Storage speed test"));

        activity.findViewById(R.id.reset_speed_history).performClick();
        // Item 1 starts a view Intent whose data ends with the app's package id as a query
        // parameter.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("?android_app_id=new_.sdcard.mobile.app.speed.test"));
    }

    @Test
    public void leavingDuringATestKeepsItsDialogOrResult() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.read_mode).performClick();
        // Holding the engine's lock keeps the test from finishing meanwhile.
        synchronized (getStatic(TestManager.class, "lock")) {
            // Pausing hides the progress dialog and resuming shows it again while the run is still
            // held.
            controller.pause();
            await(() -> progress() == null);
            controller.resume();
            assertTrue(progress() != null);
        }

        // With the lock released the run finishes while the activity is paused, setting
        // TestManager.result; Results is awaited only after resume.
        controller.pause();
        await(() -> {
            try {
                return getStatic(TestManager.class, "result") != null;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so reflection failures are
                // rethrown as AssertionError.
                throw new AssertionError(e);
            }
        });
        controller.resume();
        awaitDialog("Results");
    }

    @Test
    public void adShowsAfterResultsAtMostOnceAMinute() throws Exception {
        // 60001 ms is just over a minute, so the first Results may be followed by an ad.
        setStatic(AdManager.class, "lastShowTime", System.currentTimeMillis() - 60001);
        MainActivity activity = start();
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.read_mode).performClick();
            click(awaitDialog("Results"), AlertDialog.BUTTON_POSITIVE);
        }
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            log.append(item.msg).append('|');
        }
        // Log messages joined with | must show a picked ad, its close, then the too-early notice
        // for the second run; removing the first "Picked ad" must leave none.
        assertTrue(log.toString(), log.toString().matches(".*Picked ad\\|.*onAdClosed\\|.*Too early for ad\\|.*"));
        assertFalse(log.toString().replaceFirst("Picked ad", "").contains("Picked ad"));
    }

    @Test
    public void unreadableRamNoticeRecordsItsClose() throws Exception {
        java.lang.reflect.Constructor<TotalRam> constructor = TotalRam.class.getDeclaredConstructor(android.app.Activity.class);
        constructor.setAccessible(true);
        TotalRam unreadable = constructor.newInstance(Robolectric.buildActivity(MainActivity.class).get());
        java.lang.reflect.Field totalRam = TotalRam.class.getDeclaredField("totalRam");
        totalRam.setAccessible(true);
        // With totalRam null and this instance installed as the singleton, the next MainActivity
        // shows the unreadable-RAM notice; setUpDevice clears the singleton before each later
        // test.
        totalRam.set(unreadable, null);
        setStatic(TotalRam.class, "instance", unreadable);

        MainActivity activity = start();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StorageUtils.getInaccessibleRamMessage(), message(notice));
        click(notice, AlertDialog.BUTTON_POSITIVE);
        // Closing the notice with the positive button records it in UiPreferences.
        assertTrue(new UiPreferences(activity).isNotifiedInaccessibleTotalRam());
    }

    /** A phone with further storage volumes beside the primary one. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowVolumes extends ShadowContextImpl {
        /**
         * Set by the test before each activity build or refresh; the shadowed getExternalFilesDirs
         * returns this array as it stands.
         */
        static File[] volumes;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return volumes;
        }
    }

    @Test
    @Config(shadows = ShadowVolumes.class)
    public void otherVolumesAreTestedDirectlyOrChosen() throws Exception {
        File first = Files.createTempDirectory("volume").toFile();
        File second = Files.createTempDirectory("volume").toFile();
        space(first, 64 * MIB, 32 * MIB);
        space(second, 64 * MIB, 32 * MIB);
        // The primary external files folder, first, and a missing folder under second: the
        // expected labels show only first as a usable extra volume, tested directly on tap.
        ShadowVolumes.volumes = new File[]{app().getExternalFilesDir(null), first, new File(second, "gone")};
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Free space: 34 MB/67 MB", text(activity, R.id.storage_picker_free_space));
        assertEquals("Path: " + first, text(activity, R.id.storage_picker_path));
        activity.findViewById(R.id.storage_picker).performClick();
        AlertDialog results = awaitDialog("Results");
        assertTrue(message(results).endsWith("Path: " + first));
        click(results, AlertDialog.BUTTON_POSITIVE);

        // With second and first both present, resuming refreshes the row to ask for a choice, and
        // the list offers both, picked here by path string.
        ShadowVolumes.volumes = new File[]{second, first};
        controller.pause().resume();
        assertEquals("Tap to select", text(activity, R.id.storage_picker_path));
        activity.findViewById(R.id.storage_picker).performClick();
        List<CharSequence> items = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals(2, items.size());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(second.toString()));
        assertTrue(message(awaitDialog("Results")).endsWith("Path: " + second));
    }
}
