package com.evsalia.filepicker;

import android.content.Intent;
import android.os.Bundle;

/**
 * Makes a {@link FilePickerFragment} whose arguments are the extras of the picker's Intent.
 */
public class FilePickerFragmentBuilder {
    private final Bundle arguments;

    private FilePickerFragmentBuilder(Bundle arguments) {
        this.arguments = arguments;
    }

    public static FilePickerFragmentBuilder fromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        return new FilePickerFragmentBuilder(extras == null ? new Bundle() : new Bundle(extras));
    }

    /**
     * The key under which the picked absolute path is put in the result Intent.
     */
    public FilePickerFragmentBuilder withResultKey(String resultKey) {
        arguments.putString(FilePickerFragment.ARGUMENT_STRING_RESULT_STRING_ABSOLUTEPATH_NAME, resultKey);
        return this;
    }

    public FilePickerFragment build() {
        FilePickerFragment fragment = new FilePickerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
