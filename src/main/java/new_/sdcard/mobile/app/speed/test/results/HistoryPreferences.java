/*
 * Persists speed-test history in a preferences store named HistoryPreferencesManager. It holds one
 * last-test record (path, read speed, write speed) and a read/write pair for each place, keyed by
 * place name. Each save puts every value of a record through one editor, so they commit together.
 * Reads give null for an absent float, so callers can tell a missing record from a stored zero.
 */
package new_.sdcard.mobile.app.speed.test.results;

import android.content.Context;
import android.content.SharedPreferences;

class HistoryPreferences extends com.evsalia.android.utils.prefs.PreferencesManager {
    public HistoryPreferences(Context context) {
        super(context, "HistoryPreferencesManager");
    }

    // Returns null when the key has never been stored.
    private Float readFloat(String key) {
        // The contains check is needed because getFloat's default of 0 would look the same as a
        // measured speed of 0.
        return  sharedPreferences.contains(key) ? sharedPreferences.getFloat(key, 0) : null;
    }

    public String getLastTestPath() {
        return getString("P_LAST_TEST_PATH", null);
    }

    public Float getLastTestRead() {
        return readFloat("P_LAST_TEST_RESULT_READ");
    }

    public Float getLastTestWrite() {
        return readFloat("P_LAST_TEST_RESULT_WRITE");
    }

    public void saveLastTest(String targetPath, float readSpeed, float writeSpeed) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("P_LAST_TEST_PATH", targetPath);
        editor.putFloat("P_LAST_TEST_RESULT_READ", readSpeed);
        editor.putFloat("P_LAST_TEST_RESULT_WRITE", writeSpeed);
        editor.commit();
    }

    public Float getKnownPlaceRead(String placeName) {
        // The place name is appended as a key suffix, so Internal gives KNOWN_PLACE_READ_Internal.
        return readFloat("KNOWN_PLACE_READ_" + placeName);
    }

    public Float getKnownPlaceWrite(String placeName) {
        return readFloat("KNOWN_PLACE_WRITE_" + placeName);
    }

    public void saveKnownPlace(String placeName, float readSpeed, float writeSpeed) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("KNOWN_PLACE_READ_" + placeName, readSpeed);
        editor.putFloat("KNOWN_PLACE_WRITE_" + placeName, writeSpeed);
        editor.commit();
    }
}
