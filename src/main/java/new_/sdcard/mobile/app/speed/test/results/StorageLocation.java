/*
 * Named storage target with two fixed instances, INTERNAL and EXTERNAL. Subclasses choose the
 * directory, the name keys stored known-place results, and createTest builds a test bound to this
 * location.
 */
package new_.sdcard.mobile.app.speed.test.results;

import android.content.Context;

import java.io.File;

public abstract class StorageLocation {
    public static final StorageLocation INTERNAL = new InternalStorage("Internal");
    public static final StorageLocation EXTERNAL = new ExternalStorage("External");

    private final String name;

    protected StorageLocation(String name) {
        this.name = name;
    }

    public abstract File getDirectory(Context context);

    public String getName() {
        return name;
    }

    public StorageTest createTest(Context context, long dataSize) {
        return new StorageTest(this, context, dataSize);
    }
}
