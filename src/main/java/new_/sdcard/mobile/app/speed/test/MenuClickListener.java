/*
 * Handles the two-item menu dialog: the first item shows an HTML info dialog, and the second opens
 * the privacy policy page for this app in a browser through the activity.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.DialogInterface;

class MenuClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                HtmlInfoDialog.newHtmlInstance(null, true)
                        .show(activity.getSupportFragmentManager(), "fragment_buttonInfo");
                break;
            case 1:
                // The package name is appended as a query value so the page is tied to this app's
                // id.
                activity.openUrl("http://vendor.example/providers_interface/privacy_policy/?android_app_id=" +
                        activity.getPackageName());
                break;
            // Any other index, including button constants, does nothing.
            default:
                break;
        }
    }
}
