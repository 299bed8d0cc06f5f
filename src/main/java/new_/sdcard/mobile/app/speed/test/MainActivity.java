/*
 * Main screen of a storage speed test: it shows free space and stored read and write speeds per
 * storage location, and starts tests through TestManager. startTestAt sizes each test from RAM and
 * free space. runTest pins the screen orientation before starting. Results come back through
 * onResult, which posts BenchmarkCompletionRunnable to the UI thread. onResume reattaches to
 * TestManager, refreshes all labels and preloads an ad; onPause detaches.
 */
package new_.sdcard.mobile.app.speed.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.hipxel.relativeui.views.wrapped.RelativeWrappedTextView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import new_.sdcard.mobile.app.speed.test.engine.SpeedTimes;
import new_.sdcard.mobile.app.speed.test.engine.TestCallback;
import new_.sdcard.mobile.app.speed.test.engine.TestManager;
import new_.sdcard.mobile.app.speed.test.engine.TestOutcome;
import new_.sdcard.mobile.app.speed.test.engine.TestTarget;
import new_.sdcard.mobile.app.speed.test.results.SpeedResult;
import new_.sdcard.mobile.app.speed.test.results.SpeedTestStore;
import new_.sdcard.mobile.app.speed.test.results.StorageLocation;
import new_.sdcard.mobile.app.speed.test.results.TestResult;

/**
 * App for testing read and write speed of internal and external storage.
 */
public class MainActivity extends FragmentActivity implements TestCallback {

    /**
     * storage directories from previous scan
     */
    final Object listLock = new Object();
    /**
     * Replaced as a whole while holding listLock and never mutated in place.
     */
    List<File> storageDirs = Collections.emptyList();
    /**
     * Created in onCreate; holds the last custom test path and the "RAM notice shown" flag.
     */
    UiPreferences uiPreferences;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * AdManager keeps this activity and builds its ads with it when preloading.
     */
    private final AdManager adManager = new AdManager(this, AD_UNIT_ID);

    void startTest(File directory) {
        startTestAt(directory, null);
    }

    /**
     * A non-null storageLocation overrides location with its own directory. If the resulting
     * directory is null, a toast is shown and nothing starts.
     */
    private void startTestAt(File location, StorageLocation storageLocation) {
        if (storageLocation != null) {
            location = storageLocation.getDirectory(this);
        }
        if (location == null) {
            Toast.makeText(getActivity(), "Location is not accessible.", Toast.LENGTH_SHORT).show();
            return;
        }
        StatFs stat = new StatFs(location.getAbsolutePath());
        // Free bytes are the available block count times the block size.
        long freeSpace = StatFsCompat.getAvailableBlocksCompat(stat) * StatFsCompat.getBlockSizeCompat(stat);
        Long ramSizeObj = TotalRam.getInstance(this).getTotalRam();
        long ramSize;
        if (ramSizeObj == null) {
            // When total RAM cannot be read, 128 MB is assumed.
            ramSize = 128 * 1024 * 1024; //default to 128M
        } else {
            ramSize = ramSizeObj;
        }
        long ramMb = ramSize / 1024 / 1024;
        //80% of free space is treated as usable
        long usableMb = (long) (freeSpace * 0.8) / 1024 / 1024;
        // The test size in bytes is the smaller of twice RAM and usable space.
        long maxTestSize = Math.min(ramMb * 2, usableMb) * 1024 * 1024;
        TestTarget testFile = storageLocation != null
                ? storageLocation.createTest(this, maxTestSize)
                : new TestTarget(location, maxTestSize);
        // Same comparison as the min above: when usable space is the limit, the test is handed to
        // the dialog as LaunchTestRunnable instead of being started here.
        if (ramMb * 2 > usableMb) {
            StorageUtils.showMessageDialog(this,
                    null, String.format(
                            "Low usable space - results may be inaccurate. Usable space (%s of free space) should be at least 2x bigger then RAM. (Usable space: %s RAM: %s)", "80%", usableMb + "MB", ramMb + "MB"),
                    false,
                    new LaunchTestRunnable(this, testFile));
        } else {
            runTest(testFile);
        }
    }

    private void updateSummary(SpeedTestStore testStore) {
        TestResult lastTest = testStore.getLastTest();
        RelativeWrappedTextView pathTextView = (RelativeWrappedTextView) findViewById(R.id.filepicker_mm_picked_folder_speed);
        RelativeWrappedTextView speedsTextView = (RelativeWrappedTextView) findViewById(R.id.filepicker_mm_picked_folder_write_speed);
        if (lastTest == null) {
            speedsTextView.setTextWithAdjustedSize("Read: - Write: -");
            pathTextView.setTextWithAdjustedSize("Path: -");
        } else {
            // Stored speeds are bytes per second, truncated to long before formatting.
            String writeSpeed = Formatter.formatShortFileSize(this, (long) lastTest.write);
            speedsTextView.setTextWithAdjustedSize(String.format("Read: %s/s Write: %s/s", Formatter.formatShortFileSize(this, (long) lastTest.read), writeSpeed));
            pathTextView.setTextWithAdjustedSize("Path: " + lastTest.path);
        }
    }

    private void updateLocationLabel(SpeedTestStore store, StorageLocation loc, int labelId) {
        SpeedResult knownPlace = store.getKnownPlace(loc);
        RelativeWrappedTextView label = (RelativeWrappedTextView) findViewById(labelId);
        if (knownPlace == null) {
            // Locations with no stored result show "Tap to test" when their directory resolves,
            // and an empty label otherwise.
            String message = (loc.getDirectory(this) == null) ? "" : "Tap to test";
            label.setTextWithAdjustedSize(message);
        } else {
            String writeSpeed = Formatter.formatShortFileSize(this, (long) knownPlace.write);
            label.setTextWithAdjustedSize(String.format("Read: %s/s Write: %s/s", Formatter.formatShortFileSize(this, (long) knownPlace.read), writeSpeed));
        }
    }

    void startLocationTest(StorageLocation loc) {
        startTestAt(null, loc);
    }

    void openUrl(String url) {
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openUrlIntent);
    }

    void showResult(TestOutcome outcome) {
        TestTarget target = outcome.getTarget();
        SpeedTimes times = outcome.getReadWrite();
        // Speed is bytes divided by seconds. Example: 536870912 bytes read in 2e9 ns gives
        // 268435456 bytes per second. A zero time gives Infinity, which the long cast turns into
        // Long.MAX_VALUE.
        float readSpeed = (float) (target.size / (times.readNanos / 1000000000.0));
        float writeSpeed = (float) (target.size / (times.writeNanos / 1000000000.0));

        String readSpeedFormatted = Formatter.formatShortFileSize(this, (long) readSpeed);
        String writeSpeedFormatted = Formatter.formatShortFileSize(this, (long) writeSpeed);

        String summary = String.format("Read: %s/s \nWrite: %s/s \nPath: %s", readSpeedFormatted, writeSpeedFormatted, target.file.getAbsolutePath());

        // requestAdAtEnd is true only for this results dialog.
        showInfoDialog("layoutInfo", "Results", summary, false, true);
    }

    final void showEditCustomSettings() {
        FragmentManager fm = getSupportFragmentManager();
        CustomTestDialog customTestDialog = new CustomTestDialog();
        customTestDialog.show(fm, "fragment_EditCustomSettingsDialog");
    }

    private void showMemoryInfoIfNeeded() {
        Long totalRam = TotalRam.getInstance(this).getTotalRam();
        // Shown only when RAM is unknown and the preference says the user was not yet told; this
        // method does not set that flag.
        if (totalRam == null && !uiPreferences.isNotifiedInaccessibleTotalRam()) {
            ResultInfoDialog fragment = ResultInfoDialog.newResultInstance(null, StorageUtils.getInaccessibleRamMessage(), false);
            FragmentManager fm = getSupportFragmentManager();
            fragment.show(fm, "fragment_MemoryInfoDialog");
        }
    }

    private void bindButtons() {
        findViewById(R.id.read_mode).setOnClickListener(new ReadModeClickListener(this));
        findViewById(R.id.write_mode).setOnClickListener(new WriteModeClickListener(this));
        findViewById(R.id.storage_picker).setOnClickListener(new HistoryClickListener(this));
        findViewById(R.id.share_speed).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.reset_speed_history).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.recent_test_details).setOnClickListener(new RecentTestClickListener(this));
    }

    final void showHelpMenu() {
        CharSequence[] items = {"Help / Info", "Privacy Policy"};
        AlertDialog dialog =
                new AlertDialog.Builder(this).setItems(items, new MenuClickListener(this))
                        .create();
        dialog.show();
    }

    final void refreshResults() {
        StorageUtils.showFreeSpaceForView(this, StorageLocation.INTERNAL, R.id.internal_free_memory);
        StorageUtils.showFreeSpaceForView(this, StorageLocation.EXTERNAL, R.id.external_free_memory);
        SpeedTestStore store = SpeedTestStore.getInstance(this);
        // Holding the store's monitor makes the three labels read the same snapshot of results.
        synchronized (store) {
            updateLocationLabel(store, StorageLocation.INTERNAL, R.id.results_internal);
            updateLocationLabel(store, StorageLocation.EXTERNAL, R.id.results_external);
            updateSummary(store);
        }
        refreshStorageLocations();
    }

    final void showStorageChooser() {
        String[] storageLabels;
        // Paths are copied under listLock into an array. That array goes to FileChoiceListener, so
        // each index keeps its path even if storageDirs is replaced later.
        synchronized (listLock) {
            storageLabels = new String[storageDirs.size()];
            for (int i = 0; i < storageDirs.size(); i++) {
                String name = storageDirs.get(i).getAbsolutePath();
                storageLabels[i] = name;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(storageLabels, new FileChoiceListener(this, storageLabels));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void refreshStorageLocations() {
        View picker = findViewById(R.id.storage_picker);
        List<File> externalStorageVolumes = StorageVolumes.getExternalStorageVolumes(this);
        synchronized (listLock) {
            // The list is replaced as a whole, never edited, so readers holding listLock see a
            // complete list.
            storageDirs = externalStorageVolumes;
        }
        // No volumes hides the picker; one shows its free space and path; several show "Tap to
        // select" and leave the choice to showStorageChooser.
        if (externalStorageVolumes.size() > 0) {
            picker.setVisibility(View.VISIBLE);
            RelativeWrappedTextView freeSpaceView = (RelativeWrappedTextView) findViewById(R.id.storage_picker_free_space);
            RelativeWrappedTextView pathView = (RelativeWrappedTextView) findViewById(R.id.storage_picker_path);
            if (externalStorageVolumes.size() > 1) {
                freeSpaceView.setTextWithAdjustedSize("");
                pathView.setTextWithAdjustedSize("Tap to select");
            } else {
                StorageUtils.showFreeSpaceText(this, externalStorageVolumes.get(0), freeSpaceView);
                pathView.setTextWithAdjustedSize("Path: " + externalStorageVolumes.get(0).getAbsolutePath());
            }
        } else {
            picker.setVisibility(View.GONE);
        }
    }

    private void lockOrientation() {
        Configuration config = getResources().getConfiguration();
        // Pins the current orientation so rotating the device does not change it during a test. An
        // undefined orientation leaves the request unchanged.
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
        }
    }

    final void unlockOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, and turns it on, while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.main);
        uiPreferences = new UiPreferences(this);

        bindButtons();
    }

    @Override
    protected void onPause() {
        // Pairs with requestResult in onResume, so results are delivered only while the activity
        // is resumed.
        TestManager.detachListener(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TestManager.requestResult(this);
        refreshResults();
        showMemoryInfoIfNeeded();

        adManager.preload();
    }

    public void startCustomTest(File path, long size) {
        uiPreferences.setLastCustomPath(path.getAbsolutePath());
        // Rounded down to whole megabytes. For example, 1500000 bytes becomes 1048576, and
        // anything under 1 MB becomes 0.
        long roundedSize = (size/1024/1024) * 1024 * 1024; //rounded down to whole megabytes
        TestTarget testFile = new TestTarget(path, roundedSize);
        runTest(testFile);
    }

    public void showInfoDialog(String fragmentSuffix,
                               String title, String summary, boolean cancelable, boolean requestAdAtEnd) {
        FragmentManager fm = getSupportFragmentManager();
        InfoDialog dialog = InfoDialog.newInstance(title, summary, cancelable, requestAdAtEnd);
        dialog.show(fm, "fragment_InfoDialog" + fragmentSuffix);
    }

    void runTest(TestTarget testFile) {
        // Orientation is pinned before the test starts.
        lockOrientation();
        TestManager.startTest(this, testFile);
    }

    @Override
    public void onResult(TestOutcome result) {
        // runOnUiThread keeps the result handling on the main thread, whichever thread TestManager
        // calls from.
        runOnUiThread(new BenchmarkCompletionRunnable(this, result));
    }

    public void showAd() {
        // Whether the ad was shown is ignored; AdManager's 60 s gap and readiness checks decide.
        adManager.showIfReady();
    }

    @Override
    public Activity getActivity() {
        // Lets code such as the toast in startTestAt use getActivity() as on a fragment.
        return this;
    }

    public String getLatestPath() {
        return uiPreferences.getLastCustomPath();
    }
}
