/*
 * Renders FileEntry rows in the platform's one-line list item, a TextView, replacing the default
 * toString text with the entry's name and putting its icon on the left.
 */
package com.evsalia.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each entry's name, with its icon on the left where one is set.
 */
class FileListAdapter extends ArrayAdapter<FileEntry> {
    FileListAdapter(Context context, List<FileEntry> entries) {
        super(context, android.R.layout.simple_list_item_1, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        FileEntry entry = getItem(position);
        row.setText(entry.name);
        // An icon of 0 leaves the left side empty, as the three 0s do for top, right and bottom.
        row.setCompoundDrawablesWithIntrinsicBounds(entry.icon, 0, 0, 0);
        return row;
    }
}
