package com.evsalia.filepicker;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A folder or ".." opens it and remembers the folder left, so Back returns there. A file goes to
 * the fragment's onFileClicked.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final FilePickerFragment fragment;

    ItemClickListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry selected = fragment.adapter.getItem(position);
        if (selected.type == FileType.file) {
            fragment.onFileClicked(selected);
        } else {
            fragment.dirStack.push(fragment.currentDir);
            fragment.currentDir = new File(selected.getPath());
            fragment.loadDirectory(fragment.currentDir);
        }
    }
}
