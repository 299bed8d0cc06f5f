/*
 * Directory in which the test file is created, and the number of bytes to write and read there.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import java.io.File;

public class TestTarget {
    public final File file;
    public final long size;

    public TestTarget(File file, long size) {
        this.file = file;
        this.size = size;
    }
}
