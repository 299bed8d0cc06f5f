/*
 * Process-wide store over HistoryPreferences that turns stored floats into result objects, or null
 * unless every part of a record is present. The instance is built once on the first getInstance
 * call, and every later caller shares that one preferences store.
 */
package new_.sdcard.mobile.app.speed.test.results;

import android.content.Context;

public class SpeedTestStore {
    private static final Object LOCK = new Object();
    private static SpeedTestStore instance = null;
    private final HistoryPreferences preferences;

    public static SpeedTestStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold on to an
                    // activity; contexts passed on later calls are ignored.
                    instance = new SpeedTestStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SpeedTestStore(Context context) {
        preferences = new HistoryPreferences(context);
    }

    public TestResult getLastTest() {
        String path = preferences.getLastTestPath();
        Float read = preferences.getLastTestRead();
        Float write = preferences.getLastTestWrite();
        // A partly stored record, such as a path with no speeds, yields null rather than a result
        // with missing values.
        return path == null || read == null || write == null
            ? null : new TestResult(path, read, write);
    }

    public SpeedResult getKnownPlace(StorageLocation location) {
        Float read = preferences.getKnownPlaceRead(location.getName());
        Float write = preferences.getKnownPlaceWrite(location.getName());
        if(read == null || write == null) return null;
        return new SpeedResult(read, write);
    }

    public void saveLastTest(String targetPath, float readSpeed, float writeSpeed) {
        preferences.saveLastTest(targetPath, readSpeed, writeSpeed);
    }

    public void saveKnownPlace(StorageLocation location, float readSpeed, float writeSpeed) {
        preferences.saveKnownPlace(location.getName(), readSpeed, writeSpeed);
    }
}
