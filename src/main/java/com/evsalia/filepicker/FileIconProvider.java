package com.evsalia.filepicker;

import java.io.File;

/**
 * Gives the image resource id shown beside a listed file. Named by class in the fragment's
 * arguments, so an implementation needs a no-argument constructor.
 */
public interface FileIconProvider {
    int getIcon(File file);
}
