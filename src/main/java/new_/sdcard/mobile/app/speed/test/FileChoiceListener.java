/*
 * Dialog list handler that starts a test on the file path at the chosen position in the array it
 * was built with.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.DialogInterface;

import java.io.File;

class FileChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final String[] paths;

    FileChoiceListener(MainActivity activity, String[] paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int idx) {
        // An index outside the array is ignored, including the negative button constants that
        // DialogInterface passes.
        if (idx >= 0 && idx < paths.length)
            activity.startTest(new File(paths[idx]));
    }
}
