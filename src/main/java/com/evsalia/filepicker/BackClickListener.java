package com.evsalia.filepicker;

import android.view.View;

/**
 * Handles the Back button: the previous folder, or closing at the first one.
 */
class BackClickListener implements View.OnClickListener {
    final FilePickerFragment fragment;

    BackClickListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
