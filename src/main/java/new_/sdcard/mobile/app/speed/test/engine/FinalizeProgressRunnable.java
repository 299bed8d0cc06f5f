/*
 * Posted to the UI thread once a test is done, moving the progress dialog to its finalizing step.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.app.ProgressDialog;

class FinalizeProgressRunnable implements Runnable {
    final TestRunnerThread thread;
    private final ProgressDialog dialog;

    FinalizeProgressRunnable(TestRunnerThread thread, ProgressDialog dialog) {
        this.thread = thread;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            // 202 lies past the 200 at the end of reading and the 201 set by TestRunner, and
            // within the dialog maximum of 205.
            dialog.setProgress(202);
            dialog.setMessage("Finalizing ...");
        }
    }
}
