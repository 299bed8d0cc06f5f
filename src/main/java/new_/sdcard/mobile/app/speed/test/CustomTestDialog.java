/*
 * Lets the user pick a directory and a share of its free space, then starts a custom test of that
 * size through MainActivity. onCreateDialog(Bundle) builds the view and wires the helper
 * listeners. Path edits and picker results both go to updateSpaceLabels, which reads StatFs for
 * the path, stores the free bytes and installs a SliderChangeListener. OK hands the path and the
 * slider fraction to applyCustomPath. The slider fraction survives recreation through the
 * saved-instance Bundle, while the path is prefilled from MainActivity only on a fresh creation.
 */
package new_.sdcard.mobile.app.speed.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hipxel.relativeui.views.RelativeSlider;
import com.evsalia.filepicker.FilePickedListener;
import com.evsalia.filepicker.FilePickerActivity;
import com.evsalia.filepicker.FilePickerBuilder;

import java.io.File;

public class CustomTestDialog extends android.support.v4.app.DialogFragment {
    /**
     * Slider whose progress is multiplied by freeSpaceBytes to size the test; it is null until
     * onCreateDialog(Bundle) runs.
     */
    private RelativeSlider slider;
    /**
     * Receives the picker results that onActivityResult forwards; it is null until
     * onCreateDialog(Bundle) sets it.
     */
    private FilePickedListener filePickedListener;
    /**
     * Available bytes for the last path that produced a StatFs, and 0 when the path is invalid, so
     * an invalid path yields a test size of 0 in applyCustomPath.
     */
    private long freeSpaceBytes = 0L;

    /**
     * Only directories can be picked. The result comes back through
     * onActivityResult(int, int, Intent) with request code 1001.
     */
    final void showFilePicker() {
        FilePickerBuilder filePickerBuilder = new FilePickerBuilder(getActivity());
        filePickerBuilder.setDirectoriesSelectable(true);
        filePickerBuilder.setFilesSelectable(false);
        filePickerBuilder.setFileFilterClass(DirectoryFilter.class);
        // The builder hands the picker intent to FilePickerIntentListener, which starts it from
        // this fragment so that the result comes back here.
        filePickerBuilder.start(new FilePickerIntentListener(this));
    }

    /**
     * Returns a StatFs only for a non-empty path that names an existing directory; null, empty,
     * missing or non-directory paths, and any throwable from File or StatFs, give null.
     */
    private static StatFs createStatFs(String path) {
        if (path != null && path.length() != 0) {
            try {
                File directory = new File(path);
                if (directory.exists() && directory.isDirectory()) {
                    return new StatFs(directory.getAbsolutePath());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    final void updateSpaceLabels(Activity activity, RelativeSlider slider, TextView freeSpaceView, TextView sizeView, String path) {
        StatFs statFs = createStatFs(path);
        // Without a StatFs the slider listener is removed, so moving the slider no longer rewrites
        // the size label, and the free space that OK sizes the test from is cleared.
        if (statFs == null) {
            freeSpaceBytes = 0L;
            freeSpaceView.setText("Free space: -");
            sizeView.setText("Data's size: -");
            slider.setOnSliderProgressChangedListener(null);
            return;
        }
        // Free and total sizes are block counts times block size, e.g. 1000 available blocks of
        // 4096 bytes give 4,096,000 free bytes.
        freeSpaceBytes = StatFsCompat.getAvailableBlocksCompat(statFs) * StatFsCompat.getBlockSizeCompat(statFs);
        long totalSpaceBytes = StatFsCompat.getBlockCountCompat(statFs) * StatFsCompat.getBlockSizeCompat(statFs);
        // The label shows free space over total space, both in the short form produced by
        // Formatter.
        String freeSpaceLabel = Formatter.formatShortFileSize(activity, freeSpaceBytes) + "/" + Formatter.formatShortFileSize(activity, totalSpaceBytes);
        freeSpaceView.setText("Free space: " + freeSpaceLabel);
        // The listener keeps this path's free bytes, so each path change replaces it with one
        // sized for the new volume.
        slider.setOnSliderProgressChangedListener(new SliderChangeListener(this, freeSpaceBytes, activity, sizeView));
        // Re-applies the current progress so the data size label gets refreshed
        slider.setProgress(slider.getProgress());
    }

    /**
     * The size is the truncated product of free bytes and slider fraction: 2,000,000,000 free
     * bytes at 0.25 gives 500,000,000 bytes. A null or empty path only shows a toast. Any other
     * text starts a test using freeSpaceBytes as last computed for that text.
     */
    final void applyCustomPath(String path, float progress) {
        if (path != null && path.length() != 0) {
            ((MainActivity) getActivity()).startCustomTest(new File(path), (long) (freeSpaceBytes * progress));
        } else {
            Toast.makeText(getActivity(), "Invalid path.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001, the code FilePickerIntentListener launches with, is handled
        // here; every other code goes to the superclass.
        if (requestCode == 1001) {
            // A cancelled pick does nothing.
            if(resultCode == Activity.RESULT_OK) {
                // A failure such as missing result data or an unset listener is printed and
                // swallowed.
                try {
                    File selectedFile = new File(data.getStringExtra(FilePickerActivity.RESULT_STRING_ABSOLUTEPATH_NAME));
                    filePickedListener.onFilePicked(selectedFile);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Custom Test");
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_edit_custom_settings, null);
        EditText pathEdit = (EditText) dialogView.findViewById(R.id.dialogEditCustomSettingsEdit);
        // The path is prefilled only on a fresh creation, so a recreated dialog doesn't overwrite
        // it with MainActivity's latest path.
        if (savedInstanceState == null) {
            pathEdit.setText(((MainActivity) getActivity()).getLatestPath());
        }
        TextView freeSpaceView = (TextView) dialogView.findViewById(R.id.dialogEditCustomSettingsFreeOnDrive);
        TextView sizeView = (TextView) dialogView.findViewById(R.id.dialogEditCustomSettingsDataSize);
        // The RAM label uses TotalRam, which falls back to 128 MB when detection fails.
        String ramText = Formatter.formatShortFileSize(getActivity(), TotalRam.getTotalRamBytes(getActivity()));
        ((TextView) dialogView.findViewById(R.id.ramLabel)).setText("RAM: " + ramText);
        slider = (RelativeSlider) dialogView.findViewById(R.id.sizeSlider);
        // Restores the fraction saved in onSaveInstanceState(Bundle). Both places must use the same
        // key.
        if (savedInstanceState != null) {
            float sliderProgress = savedInstanceState.getFloat("new.sdcard.mobile.app.speed.test.EditCustomSettingsDialog.KEY_PROGRESS", slider.getProgress());
            slider.setProgress(sliderProgress);
        }
        // These placeholders match the ones updateSpaceLabels writes for an invalid path.
        freeSpaceView.setText("Free space: -");
        sizeView.setText("Data's size: -");
        // The watcher is added after the prefill, so that setText triggers no update; the direct
        // call below covers the initial path.
        pathEdit.addTextChangedListener(new PathTextWatcher(this, slider, freeSpaceView, sizeView));
        // This runs after the slider restore, so the setProgress call inside rebuilds the size
        // label from the restored fraction.
        updateSpaceLabels(getActivity(), slider, freeSpaceView, sizeView, pathEdit.getText().toString());
        // Must be set before a pick result arrives, since onActivityResult(int, int, Intent)
        // forwards the result to it.
        filePickedListener = new FilePickerListener(this, pathEdit, slider, freeSpaceView, sizeView);
        dialogView.findViewById(R.id.dialogEditCustomSettingsBrowse).setOnClickListener(new BrowseClickListener(this));
        // OK reads the path and the slider when clicked, not at build time.
        builder.setPositiveButton("OK", new OkClickListener(this, pathEdit, slider));
        builder.setNegativeButton("Cancel", new CancelClickListener(this));
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // slider is still null if onCreateDialog(Bundle) hasn't run.
        if (slider != null) {
            outState.putFloat("new.sdcard.mobile.app.speed.test.EditCustomSettingsDialog.KEY_PROGRESS", slider.getProgress());
        }
    }
}
