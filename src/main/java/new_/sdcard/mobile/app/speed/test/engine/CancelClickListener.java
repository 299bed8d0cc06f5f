/*
 * Cancel button handler for the progress dialog: it requests cancellation of the runner and then
 * rebuilds the dialog for the same listener.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TestRunnerThread thread;

    CancelClickListener(TestRunnerThread thread) {this.thread = thread;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (TestManager.lock) {
            thread.runner.tryCancel();
            // tryCancel moves the runner state from 0 to 1, and SpeedTester sees this after the
            // current MiB; show recreates the dialog, and setupDialog now finds the runner
            // cancelled, so the new dialog has no Cancel button.
            if (thread.listener != null)
                thread.show(thread.listener);
        }
    }
}
