/*
 * Close-button handler for InfoDialog: it dismisses the dialog, then runs the dialog's onConfirmed
 * hook when the host is MainActivity.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.DialogInterface;

class InfoDialogClickListener implements DialogInterface.OnClickListener {
    final InfoDialog dialog;

    InfoDialogClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // If the fragment is detached, getActivity() returns null, the instanceof check fails and
        // the hook is skipped.
        android.support.v4.app.FragmentActivity activity = this.dialog.getActivity();
        if (activity instanceof MainActivity) {
            this.dialog.onConfirmed((MainActivity) activity);
        }
    }
}
