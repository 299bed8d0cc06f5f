/*
 * Storage location whose test directory is the app-specific external files directory, which
 * Android returns as null when shared storage is unavailable.
 */
package new_.sdcard.mobile.app.speed.test.results;

import android.content.Context;

import java.io.File;

class ExternalStorage extends StorageLocation {
    ExternalStorage(String name) {
        super(name);
    }

    @Override
    public File getDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }
}
