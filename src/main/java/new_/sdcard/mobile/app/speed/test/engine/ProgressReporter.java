/*
 * Lets SpeedTester publish progress and status into the atomics of its TestRunner, and poll for
 * cancellation.
 */
package new_.sdcard.mobile.app.speed.test.engine;

public class ProgressReporter {
    final TestRunner runner;

    public ProgressReporter(TestRunner runner) {
        this.runner = runner;
    }

    public void setProgress(int p) {
        runner.progress.set(p);
    }

    public void setStatus(String s) {
        runner.status.set(s);
    }

    public boolean isCancelled() {
        // State 1 means that a cancel was requested or that the run already finished.
        return runner.state.get() == 1;
    }
}
