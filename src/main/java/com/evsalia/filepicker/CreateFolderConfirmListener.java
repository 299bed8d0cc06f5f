package com.evsalia.filepicker;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Creates the folder named in the dialog's field inside the current folder.
 */
class CreateFolderConfirmListener implements DialogInterface.OnClickListener {
    final FilePickerFragment fragment;
    private final EditText input;

    CreateFolderConfirmListener(FilePickerFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.createFolder(input.getText().toString());
    }
}
