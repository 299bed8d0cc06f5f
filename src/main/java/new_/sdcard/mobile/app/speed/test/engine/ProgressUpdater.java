/*
 * Posted to the UI thread every 100 ms by TestRunnerThread, copying the runner's progress and
 * status into the current dialog.
 */
package new_.sdcard.mobile.app.speed.test.engine;

class ProgressUpdater implements Runnable {
    final TestRunnerThread thread;

    ProgressUpdater(TestRunnerThread thread) {this.thread = thread;}

    @Override
    public void run() {
        synchronized (TestManager.lock) {
            // Stops once the thread is marked cancelled, so the finalizing step set by
            // FinalizeProgressRunnable is not overwritten.
            if (thread.listener != null && !thread.cancelled) {
                int p = thread.runner.getProgress();
                // Clamps the value to the dialog range of 0 to 205, and only touches the dialog
                // when the value changed.
                if (p < 0) p = 0;
                if (p > 205)
                    p = 205;
                if (p != thread.progress) {
                    thread.progress = p;
                    thread.dialog.setProgress(p);
                }
                String s = thread.runner.getStatus();
                if (s != thread.message) {
                    thread.message = s;
                    thread.dialog.setMessage(s);
                }
            }
        }
    }
}
