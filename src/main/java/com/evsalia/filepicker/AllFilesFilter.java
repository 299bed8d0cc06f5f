package com.evsalia.filepicker;

import java.io.File;
import java.io.FileFilter;

/**
 * The default filter: every file and folder is listed.
 */
class AllFilesFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return true;
    }
}
