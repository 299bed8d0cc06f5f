/*
 * Coordinates the single running test: startTest creates and starts a TestRunnerThread only when
 * none is active. Listeners can detach from its progress dialog with detachListener and attach
 * again with requestResult. The static lock guards this shared state and is also taken by
 * TestRunnerThread, ProgressUpdater and CancelClickListener. When the thread reports a result, a
 * measured result is saved to SpeedTestStore, and the outcome goes to the attached listener or is
 * kept until requestResult collects it.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.content.Context;

import new_.sdcard.mobile.app.speed.test.results.SpeedTestStore;
import new_.sdcard.mobile.app.speed.test.results.StorageTest;

public class TestManager {
    /**
     * Guards runner, result and the listener and dialog fields of the running thread.
     */
    static final Object lock = new Object();
    private static TestRunnerThread runner = null;
    private static TestOutcome result = null;
    /**
     * Application context taken in the last startTest, so that saving a result does not depend on
     * an activity.
     */
    private static Context context = null;

    static void clearRunner(TestRunnerThread r) {
        synchronized (lock) {
            if (runner == r)
                runner = null;
        }
    }

    /**
     * Callers hold the lock. Only the current runner counts; when no listener is attached, the
     * outcome is kept in result for requestResult.
     */
    static void finishRun(TestRunnerThread r, TestCallback listener, TestOutcome res) {
        if (runner == r) {
            if (listener == null)
                result = res;
            else {
                listener.onResult(res);
                r.detach(listener);
            }
            clearRunner(r);
        }
    }

    static void onTestDone(TestRunnerThread r, TestOutcome res) {
        synchronized (lock) {
            if (runner != r)
                return;
            // Marks the thread cancelled and posts the finalizing dialog step; the save then runs
            // outside the lock.
            r.cancel();
        }

        // Save result
        saveResult(r.test, res, context);
    }

    public static void requestResult(TestCallback listener) {
        synchronized (lock) {
            // A kept outcome is delivered once and then cleared; otherwise the new listener gets a
            // fresh dialog for the running test.
            if (result != null) {
                TestOutcome res = result;
                result = null;
                listener.onResult(res);
            } else if (runner != null)
                runner.show(listener);
        }
    }

    public static void startTest(TestCallback listener, TestTarget test) {
        synchronized (lock) {
            if (runner == null) { // Currently running jobs shouldn't be overwritten
                context = listener.getActivity().getApplicationContext();
                runner = new TestRunnerThread(test);
                runner.show(listener);
                runner.start();
            }
        }
    }

    public static void detachListener(TestCallback listener) {
        synchronized (lock) {
            if (runner != null)
                runner.detach(listener);
        }
    }

    private static void saveResult(TestTarget test, TestOutcome result, Context appContext) {
        // Only ReadWrite outcomes hold times to save.
        if (result.getType() != OutcomeType.Exception && result.getType() != OutcomeType.None) {
            SpeedTestStore s = SpeedTestStore.getInstance(appContext);
            synchronized (s) {
                SpeedTimes times = result.getReadWrite();
                // Bytes per second: 104857600 bytes read in 2000000000 ns, which is 2 s, give
                // 52428800.
                float read = (float) (test.size / (times.readNanos / 1000000000.0));
                float write = (float) (test.size / (times.writeNanos / 1000000000.0));
                s.saveLastTest(test.file.getAbsolutePath(), read, write);
                // Tests of a storage location also update the saved figures for that location.
                if (test instanceof StorageTest)
                    s.saveKnownPlace(((StorageTest) test).location, read, write);
            }
        }
    }
}
