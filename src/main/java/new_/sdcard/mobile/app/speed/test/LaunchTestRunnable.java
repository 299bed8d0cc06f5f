package new_.sdcard.mobile.app.speed.test;

import new_.sdcard.mobile.app.speed.test.engine.TestTarget;

/**
 * Lets runTest on the given target be run later as a Runnable.
 */
class LaunchTestRunnable implements Runnable {
    final MainActivity activity;
    private final TestTarget target;

    LaunchTestRunnable(MainActivity activity, TestTarget target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        activity.runTest(target);
    }
}
