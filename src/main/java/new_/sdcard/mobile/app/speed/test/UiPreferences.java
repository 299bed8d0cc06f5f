/*
 * Stores UI state in the "UiPreferencesManager" preferences: the last custom test path and whether
 * the inaccessible-RAM notice was acknowledged.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.Context;
import android.os.Environment;

import com.evsalia.android.utils.prefs.PreferencesManager;

class UiPreferences extends PreferencesManager {
    public void setLastCustomPath(String path) {
        putString("P_LAST_CUSTOM_PATH", path);
    }

    public void setNotifiedInaccessibleTotalRam(boolean notifiedInaccessibleTotalRam) {
        putBoolean("P_NOTIFIED_INACCESSIBLE_TOTAL_RAM_SIZE", notifiedInaccessibleTotalRam);
    }

    public boolean isNotifiedInaccessibleTotalRam() {
        // Stays false until the close button of ResultInfoDialog sets it to true.
        return getBoolean("P_NOTIFIED_INACCESSIBLE_TOTAL_RAM_SIZE", false);
    }

    /**
     * When no path was saved, this defaults to the primary external storage path, or to "/" if
     * resolving that throws.
     */
    public String getLastCustomPath() {
        String defaultPath;
        try {
            defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Throwable t) {
            defaultPath = "/";
        }
        return getString("P_LAST_CUSTOM_PATH", defaultPath);
    }

    public UiPreferences(Context context) {
        super(context, "UiPreferencesManager");
    }
}
