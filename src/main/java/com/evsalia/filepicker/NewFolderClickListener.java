package com.evsalia.filepicker;

import android.view.View;

/**
 * Custom implementation to handle 'new folder' click event
 */
class NewFolderClickListener implements View.OnClickListener {
    final FilePickerFragment fragment;

    NewFolderClickListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Attached only when new-folder creation is allowed. Opens the name dialog.
        fragment.showCreateFolderDialog();
    }

}
