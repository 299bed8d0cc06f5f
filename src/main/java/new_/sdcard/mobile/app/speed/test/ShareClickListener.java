/*
 * Click handler that opens the activity's custom settings editor.
 */
package new_.sdcard.mobile.app.speed.test;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.showEditCustomSettings();
    }
}
