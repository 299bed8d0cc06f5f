/*
 * Keeps the free-space and size labels of the custom test dialog in step with the typed path by
 * recomputing them after every edit.
 */
package new_.sdcard.mobile.app.speed.test;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.hipxel.relativeui.views.RelativeSlider;

class PathTextWatcher implements TextWatcher {
    final CustomTestDialog dialog;
    private final RelativeSlider slider;
    private final TextView freeSpaceView;
    private final TextView sizeView;

    PathTextWatcher(CustomTestDialog dialog, RelativeSlider slider, TextView freeSpaceView, TextView sizeView) {
        this.dialog = dialog;
        this.slider = slider;
        this.freeSpaceView = freeSpaceView;
        this.sizeView = sizeView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every keystroke, so a partial path such as "/stor" clears the labels and
        // freeSpaceBytes until the text names an existing directory.
        dialog.updateSpaceLabels(dialog.getActivity(), slider, freeSpaceView, sizeView, s.toString());
    }

    /**
     * Only the final text matters, so the before and during hooks do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int count, int before) {

    }
}
