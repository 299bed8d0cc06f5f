package com.evsalia.filepicker;

import android.content.Intent;

/**
 * Starts the picker's Intent, usually with startActivityForResult of the caller.
 */
public interface IntentLauncher {
    void launch(Intent intent);
}
