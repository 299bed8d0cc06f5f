/*
 * Shows the data size picked on the slider as a fraction of the free bytes captured when this
 * listener was created.
 */
package new_.sdcard.mobile.app.speed.test;

import android.app.Activity;
import android.text.format.Formatter;
import android.widget.TextView;

import com.hipxel.relativeui.views.OnSliderProgressChangedListener;

class SliderChangeListener implements OnSliderProgressChangedListener {
    final CustomTestDialog dialog;
    /**
     * Free bytes of the volume when the listener was made; a new listener replaces this one
     * whenever the path changes.
     */
    private final long maxBytes;
    private final Activity activity;
    private final TextView sizeView;

    SliderChangeListener(CustomTestDialog dialog, long maxBytes, Activity activity, TextView sizeView) {
        this.dialog = dialog;
        this.maxBytes = maxBytes;
        this.activity = activity;
        this.sizeView = sizeView;
    }

    @Override
    public void onSliderProgressChanged(float progress, boolean fromTouch) {
        long sizeBytes = (long) (maxBytes * progress);
        // Rounds the shown size down to whole megabytes
        long roundedMB = sizeBytes / 1048576L;
        // Example: 1,000,000,000 bytes at 0.5 gives 500,000,000 bytes, which is 476 whole MB and
        // is formatted from 499,122,176 bytes. applyCustomPath still uses the unrounded product.
        String sizeText = Formatter.formatFileSize(activity, roundedMB * 1048576L);
        sizeView.setText("Data's size: " + sizeText);
    }

}
