/*
 * Receives the directory chosen in the picker, writes its absolute path into the path field and
 * recomputes the free-space and size labels for it.
 */
package new_.sdcard.mobile.app.speed.test;

import android.widget.EditText;
import android.widget.TextView;

import com.hipxel.relativeui.views.RelativeSlider;
import com.evsalia.filepicker.FilePickedListener;

import java.io.File;

class FilePickerListener implements FilePickedListener {
    final CustomTestDialog dialog;
    private final EditText pathEdit;
    private final RelativeSlider slider;
    private final TextView freeSpaceView;
    private final TextView sizeView;

    FilePickerListener(CustomTestDialog dialog, EditText pathEdit, RelativeSlider slider, TextView freeSpaceView, TextView sizeView) {
        this.dialog = dialog;
        this.pathEdit = pathEdit;
        this.slider = slider;
        this.freeSpaceView = freeSpaceView;
        this.sizeView = sizeView;
    }

    /**
     * A cancelled pick leaves the path and labels as they were.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onFilePicked(File selectedFile) {
        pathEdit.setText(selectedFile.getAbsolutePath());
        // The field text is read back rather than the picked path. Because setText also fires
        // PathTextWatcher, updateSpaceLabels runs twice for one pick.
        dialog.updateSpaceLabels(dialog.getActivity(), slider, freeSpaceView, sizeView, pathEdit.getText().toString());
    }

}
