/*
 * Click handler that starts a test on the external storage location through the activity.
 */
package new_.sdcard.mobile.app.speed.test;

import android.view.View;

import new_.sdcard.mobile.app.speed.test.results.StorageLocation;

class WriteModeClickListener implements View.OnClickListener {
    final MainActivity activity;

    WriteModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLocationTest(StorageLocation.EXTERNAL);
    }
}
