/*
 * Handles the OK button of the custom test dialog by passing the current path text and slider
 * fraction to applyCustomPath, which starts the test or shows a toast.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.DialogInterface;
import android.widget.EditText;

import com.hipxel.relativeui.views.RelativeSlider;

class OkClickListener implements DialogInterface.OnClickListener {
    final CustomTestDialog dialog;
    private final EditText pathEdit;
    private final RelativeSlider slider;

    OkClickListener(CustomTestDialog dialog, EditText pathEdit, RelativeSlider slider) {
        this.dialog = dialog;
        this.pathEdit = pathEdit;
        this.slider = slider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Both values are read at click time, so edits made after the dialog was built are
        // included.
        dialog.applyCustomPath(pathEdit.getText().toString(), slider.getProgress());
    }
}
