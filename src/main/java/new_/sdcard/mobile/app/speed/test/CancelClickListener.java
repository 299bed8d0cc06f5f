/*
 * Handles the Cancel button of the custom test dialog by dismissing it, so no custom test is
 * started.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CustomTestDialog dialog;

    CancelClickListener(CustomTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
