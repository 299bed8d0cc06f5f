/*
 * Posted to the UI thread when a listener is detached, to dismiss the progress dialog that was
 * taken from the thread.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
    final TestRunnerThread thread;
    private final ProgressDialog dialog;

    DismissDialogRunnable(TestRunnerThread thread, ProgressDialog dialog) {
        this.thread = thread;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Skipped when the dialog is no longer showing; any failure during dismiss is printed
        // rather than thrown on the UI thread.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
