package com.evsalia.filepicker;

import java.io.File;

/**
 * Receives the picked file, or the notice that the picker was closed without one.
 */
public interface FilePickedListener {
    void onFilePicked(File file);

    void onCancelled();
}
