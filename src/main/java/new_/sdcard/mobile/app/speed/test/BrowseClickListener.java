/*
 * Opens the directory picker of the CustomTestDialog it was built with whenever the browse view is
 * clicked.
 */
package new_.sdcard.mobile.app.speed.test;

import android.view.View;

class BrowseClickListener implements View.OnClickListener {
    final CustomTestDialog dialog;

    BrowseClickListener(CustomTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showFilePicker();
    }
}
