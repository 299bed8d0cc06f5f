/*
 * Receives the outcome of a finished test, and supplies the activity whose UI thread and context
 * host the progress dialog.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.app.Activity;

public interface TestCallback {
    void onResult(TestOutcome result);

    Activity getActivity();
}
