/*
 * File filter given to the picker that accepts directories and rejects everything else.
 */
package new_.sdcard.mobile.app.speed.test;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
