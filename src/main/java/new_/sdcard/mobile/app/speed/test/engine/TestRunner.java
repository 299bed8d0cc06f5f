/*
 * Runs one SpeedTester job and publishes its progress, status, cancellation state and final
 * outcome through atomics and a private lock, so that the polling thread and the UI can read them
 * while the job works. State 0 means running, and state 1 means that a cancel was requested or
 * that the run finished. Whichever of tryCancel or the end of run sets state 1 first decides the
 * outcome.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/// This class is thread safe
public final class TestRunner implements Runnable {
    private static final String TAG = TestRunner.class.getSimpleName();
    private final TestTarget job;
    private final Object lock = new Object();
    /**
     * Stays null until run ends; TestRunnerThread polls it to detect completion.
     */
    private TestOutcome result = null;
    final AtomicInteger progress = new AtomicInteger(0);
    final AtomicInteger state = new AtomicInteger(0);
    /**
     * Initial status shown until SpeedTester sets its own.
     */
    final AtomicReference<String> status = new AtomicReference<>("Testing ...");

    public TestRunner(TestTarget job) {
        super();
        this.job = job;
    }

    public int getProgress() {
        return progress.get();
    }

    public TestOutcome getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Succeeds only while the state is 0, so a cancel after the run finished returns false and
     * leaves the result alone.
     */
    public boolean tryCancel() {
        synchronized (lock) {
            return state.compareAndSet(0, 1);
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return state.get() != 0;
        }
    }

    public String getStatus() {
        return status.get();
    }

    @Override
    public void run() {
        synchronized (lock) {
            if (state.get() != 0) {
                Log.e(TAG, "Tests shouldn't be reused.");
            }
        }

        // Execute job
        TestOutcome tmpResult;
        try {
            SpeedTester t = new SpeedTester();
            tmpResult = t.runTest(job, new ProgressReporter(this));
            // 201 marks the job as past the 200 at the end of reading.
            progress.set(201);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any error, including an IOException from the test, becomes an Exception outcome.
            tmpResult = new TestOutcome(job, t);
        }

        // Finish job
        synchronized (lock) {
            // A cancel that came first discards even a completed measurement and gives a None
            // outcome; a null from a cancelled SpeedTester ends the same way.
            if (state.get() == 1)
                tmpResult = null;
            else
                state.set(1);
            result = (tmpResult == null) ? new TestOutcome(job) : tmpResult;
        }
    }
}
