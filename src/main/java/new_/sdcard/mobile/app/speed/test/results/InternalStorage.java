/*
 * Storage location whose test directory is the app's private internal files directory, taken from
 * the context.
 */
package new_.sdcard.mobile.app.speed.test.results;

import android.content.Context;

import java.io.File;

class InternalStorage extends StorageLocation {
    InternalStorage(String name) {
        super(name);
    }

    @Override
    public File getDirectory(Context context) {
        return context.getFilesDir();
    }
}
