/*
 * Click handler that opens the activity's help menu.
 */
package new_.sdcard.mobile.app.speed.test;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetClickListener(MainActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.showHelpMenu();
    }
}
