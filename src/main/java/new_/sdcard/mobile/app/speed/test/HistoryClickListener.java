/*
 * Click handler that starts a storage test: it asks the user to choose when several storage
 * directories are known, and otherwise tests the only one.
 */
package new_.sdcard.mobile.app.speed.test;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final MainActivity activity;

    HistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // listLock keeps storageDirs from changing between the size check and the get; the else
        // path needs at least one entry.
        synchronized (activity.listLock) {
            if (activity.storageDirs.size() > 1)
                activity.showStorageChooser();
            else
                activity.startTest(activity.storageDirs.get(0));
        }
    }
}
