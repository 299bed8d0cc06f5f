/*
 * Background thread that owns one test: it starts a TestRunner on a second thread and polls it
 * every 100 ms. While no result exists, it posts ProgressUpdater to the listener's UI thread to
 * refresh the progress dialog. show swaps the listener and detach removes it, and both work on
 * fields shared under TestManager.lock. When a result appears, the thread reports it to
 * TestManager; on exit it detaches the dialog and clears the manager's runner slot.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class TestRunnerThread extends Thread {
    public final TestTarget test;
    final TestRunner runner;
    private final Runnable updater = new ProgressUpdater(this);
    /**
     * Null while no screen is attached; no progress is shown then.
     */
    TestCallback listener = null;
    ProgressDialog dialog = null;
    /**
     * Last values pushed to the dialog; ProgressUpdater compares against them to skip unchanged
     * updates.
     */
    int progress = 0;
    String message;
    /**
     * Set once the test is done; after that, ProgressUpdater stops writing to the dialog.
     */
    boolean cancelled = false;

    TestRunnerThread(TestTarget test) {
        super();
        this.test = test;
        runner = new TestRunner(test);
        message = runner.getStatus();
    }

    private void setupDialog(ProgressDialog d) {
        d.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        d.setIndeterminate(false);
        // 205 leaves room above the 200 at the end of reading for the 201 and 202 finalizing
        // steps.
        d.setMax(205);
        progress = runner.getProgress();
        d.setProgress(progress);
        message = runner.getStatus();
        d.setMessage(message);
        // The back key cannot close the dialog; the Cancel button is added only while the runner
        // can still be cancelled.
        d.setCancelable(false);
        if (!runner.isCancelled()) {
            d.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelClickListener(this));
        }
    }

    void cancel() {
        if (listener != null) {
            // The dialog is captured now, so the posted runnable acts on the dialog current at
            // this moment.
            ProgressDialog d = dialog;
            cancelled = true;
            listener.getActivity().runOnUiThread(new FinalizeProgressRunnable(this, d));
        }
    }

    void show(TestCallback listener) {
        // The previous dialog is dropped first, so only one dialog is shown for this test.
        if (dialog != null)
            dialog.dismiss();
        this.listener = listener;
        dialog = new ProgressDialog(listener.getActivity());
        setupDialog(dialog);
        dialog.show();
    }

    void detach(TestCallback listener) {
        // Ignored when another listener has attached since, so an outdated detach does not remove
        // the new dialog.
        if (this.listener == listener) {
            if (dialog != null) {
                ProgressDialog d = dialog;
                dialog = null;
                listener.getActivity().runOnUiThread(new DismissDialogRunnable(this, d));
            }
            this.listener = null;
        }
    }

    @Override
    public void run() {
        try {
            final Runtime rt = Runtime.getRuntime();
            try {
                rt.gc();
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Run test thread
            Thread t = new Thread(runner);
            t.start();

            // Update UI
            while (true) {
                TestOutcome result = runner.getResult();
                // Check if test finished
                if (result != null) {
                    // onTestDone takes the lock itself and saves outside it, so it runs before the
                    // locked finishRun.
                    TestManager.onTestDone(this, result);
                    synchronized (TestManager.lock) {
                        TestManager.finishRun(this, listener, result);
                    }
                    break;
                }
                synchronized (TestManager.lock) {
                    if (listener != null) {
                        listener.getActivity().runOnUiThread(updater);
                    }
                }
                try {
                    // Poll interval for both completion and dialog updates.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } finally {
            synchronized (TestManager.lock) {
                // Also runs after an exception, so the dialog is dismissed and a new test can be
                // started.
                if (listener != null)
                    detach(listener);
                TestManager.clearRunner(this);
            }
        }
    }

}
