/*
 * Cancel button of the new-folder dialog: it only dismisses the dialog, leaving the current folder
 * and listing as they were.
 */
package com.evsalia.filepicker;

import android.content.DialogInterface;

class CreateFolderCancelListener implements DialogInterface.OnClickListener {
    final FilePickerFragment fragment;

    CreateFolderCancelListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
