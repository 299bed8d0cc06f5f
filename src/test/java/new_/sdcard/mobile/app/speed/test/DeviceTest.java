/*
 * Base for the app's Robolectric tests: its @Before resets the app's process-wide singletons and
 * fakes RAM and storage sizes before any subclass setup. Its static helpers reach private statics
 * by reflection, start MainActivity, click dialog buttons and poll the main looper until an
 * expected dialog or state appears.
 */
package new_.sdcard.mobile.app.speed.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import new_.sdcard.mobile.app.speed.test.engine.TestManager;
import new_.sdcard.mobile.app.speed.test.results.SpeedTestStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Tells the app what a small phone would (4 MiB of RAM, 512 MiB free of 1 GiB on each storage,
 * so a storage test writes 8 MiB), and waits for the app's test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
    /**
     * A long, so products such as 1024 * MIB are computed in long arithmetic.
     */
    static final long MIB = 1024 * 1024;

    @Before
    public void setUpDevice() throws Exception {
        // The app keeps these for its whole process, which the tests share.
        setStatic(TotalRam.class, "instance", null);
        setStatic(SpeedTestStore.class, "instance", null);
        setStatic(TestManager.class, "result", null);
        ram(4 * MIB);
        // Each folder a test may hit gets 512 MiB free of 1 GiB: internal files, app-specific
        // external files and the external storage root.
        space(app().getFilesDir(), 1024 * MIB, 512 * MIB);
        space(app().getExternalFilesDir(null), 1024 * MIB, 512 * MIB);
        space(Environment.getExternalStorageDirectory(), 1024 * MIB, 512 * MIB);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared by owner itself, not inherited ones;
        // setAccessible opens private fields, and the null receiver works because the field is
        // static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void ram(long bytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = bytes;
        // The faked total is what ActivityManager.getMemoryInfo reports to callers afterwards.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    static void space(File dir, long total, long free) {
        // Sizes become whole block counts by integer division, with the free size given as both
        // free and available blocks.
        ShadowStatFs.registerStats(dir, (int) (total / ShadowStatFs.BLOCK_SIZE),
                (int) (free / ShadowStatFs.BLOCK_SIZE), (int) (free / ShadowStatFs.BLOCK_SIZE));
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds with a 10 ms sleep, about 30 seconds plus idling time, before the test
        // fails; idle runs the tasks posted to the main thread, including those from background
        // work.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static AlertDialog awaitDialog(String title) throws InterruptedException {
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing title into "null" rather than throwing.
            return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling afterwards lets work the click posted, such as the dialog's dismissal, finish
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup takes the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps share_speed and returns the Custom Test dialog. */
    static AlertDialog openCustomTest(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.share_speed).performClick();
        return awaitDialog("Custom Test");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
