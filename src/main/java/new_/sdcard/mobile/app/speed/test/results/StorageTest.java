/*
 * Test target tied to a storage location. Its directory is resolved from the context once, at
 * construction, and handed to TestTarget with the data size.
 */
package new_.sdcard.mobile.app.speed.test.results;

import android.content.Context;

import new_.sdcard.mobile.app.speed.test.engine.TestTarget;

public class StorageTest extends TestTarget {
    public final StorageLocation location;

    public StorageTest(StorageLocation location, Context context, long dataSize) {
        super(location.getDirectory(context), dataSize);
        this.location = location;
    }
}
