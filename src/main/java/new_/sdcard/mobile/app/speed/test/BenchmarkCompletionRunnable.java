package new_.sdcard.mobile.app.speed.test;

import new_.sdcard.mobile.app.speed.test.engine.OutcomeType;
import new_.sdcard.mobile.app.speed.test.engine.TestOutcome;

class BenchmarkCompletionRunnable implements Runnable {
    final MainActivity activity;
    private final TestOutcome benchmark;

    BenchmarkCompletionRunnable(MainActivity activity, TestOutcome benchmark) {
        this.activity = activity;
        this.benchmark = benchmark;
    }

    /**
     * Orientation is unlocked for every outcome, and None stops there. Results refresh for any
     * other outcome, but only ReadWrite reaches showResult.
     */
    public void run() {
        this.activity.unlockOrientation();
        if (benchmark.getType() != OutcomeType.None) {
            if (benchmark.getType() == OutcomeType.Exception) {
                String exceptionMessage = benchmark.getException().getMessage();
                // Example: an exception message "disk full" gives "Error occured during
                // benchmark:disk full".
                this.activity.showInfoDialog("main", "I/O Error", "Error occured during benchmark" + (exceptionMessage == null ? "." : ":" + exceptionMessage), true, false);
            }
            this.activity.refreshResults();
            if (benchmark.getType() == OutcomeType.ReadWrite) {
                this.activity.showResult(this.benchmark);
            }
        }
    }
}
