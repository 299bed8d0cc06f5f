package com.evsalia.filepicker;

import android.view.View;

/**
 * Handles click event for activating current folder
 */
class OkClickListener implements View.OnClickListener {
    final FilePickerFragment fragment;

    /**
     * Custom implementation to handle Ok click event in folder-picking
     * mode.
     *
     */
    OkClickListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Attached only in folder-picking mode. Returns the directory currently shown as the
        // result.
        fragment.pickCurrentFolder();
    }

}
