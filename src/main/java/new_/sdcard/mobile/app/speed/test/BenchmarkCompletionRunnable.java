/*
 * Applies a finished benchmark's outcome to MainActivity. Orientation is unlocked first. An
 * outcome that carries an exception is reported in an I/O error dialog before the results refresh.
 * A ReadWrite outcome then has its result shown.
 */
package new_.sdcard.mobile.app.speed.test;

import new_.sdcard.mobile.app.speed.test.engine.OutcomeType;
import new_.sdcard.mobile.app.speed.test.engine.TestOutcome;

class BenchmarkCompletionRunnable implements Runnable {
    final MainActivity activity;
    private final TestOutcome outcome;

    BenchmarkCompletionRunnable(MainActivity activity, TestOutcome outcome) {
        this.activity = activity;
        this.outcome = outcome;
    }

    /**
     * Orientation is unlocked for every outcome, and None stops there. Results refresh for any
     * other outcome, but only ReadWrite reaches showResult.
     */
    public void run() {
        this.activity.unlockOrientation();
        if (outcome.getType() != OutcomeType.None) {
            if (outcome.getType() == OutcomeType.Exception) {
                String exceptionMessage = outcome.getException().getMessage();
                // A null exception message gives "Error occured during benchmark." and any other
                // message is appended after a colon with no space, as in "Error occured during
                // benchmark:disk full".
                this.activity.showInfoDialog("main", "I/O Error", "Error occured during benchmark" + (exceptionMessage == null ? "." : ":" + exceptionMessage), true, false);
            }
            this.activity.refreshResults();
            if (outcome.getType() == OutcomeType.ReadWrite) {
                this.activity.showResult(this.outcome);
            }
        }
    }
}
