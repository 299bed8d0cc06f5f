/*
 * Click handler that starts a test on the internal storage location through the activity's
 * location test entry point.
 */
package new_.sdcard.mobile.app.speed.test;

import android.view.View;

import new_.sdcard.mobile.app.speed.test.results.StorageLocation;

class ReadModeClickListener implements View.OnClickListener {
    final MainActivity activity;

    ReadModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLocationTest(StorageLocation.INTERNAL);
    }
}
