/*
 * Click handler that shows the most recent saved test in an info dialog as read speed, write speed
 * and path, with dashes when no test has been saved.
 */
package new_.sdcard.mobile.app.speed.test;

import android.text.format.Formatter;
import android.view.View;

import new_.sdcard.mobile.app.speed.test.results.SpeedTestStore;
import new_.sdcard.mobile.app.speed.test.results.TestResult;

class RecentTestClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecentTestClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestResult r = null;
        String path = "-";
        String write = "-";
        String read = "-";
        SpeedTestStore s = SpeedTestStore.getInstance(activity);
        // Locks the store object, as TestManager does while saving, so the last test is not read
        // while it is being replaced.
        synchronized (s) {
            r = s.getLastTest();
            if (r != null) {
                path = r.path;
                // Speeds are stored as float bytes per second; the cast truncates them, the
                // formatter turns them into a short size string, and "/s" is added below.
                write = Formatter.formatShortFileSize(activity, (long) r.write);
                read = Formatter.formatShortFileSize(activity, (long) r.read);
            }
        }
        String info = String.format("Read: %s/s \nWrite: %s/s \nPath: %s", read, write, path);
        activity.showInfoDialog("layoutInfo", "Recent Test", info, true, false);
    }
}
