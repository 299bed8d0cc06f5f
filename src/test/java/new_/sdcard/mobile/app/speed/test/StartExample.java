/*
 * Sets up fake storage and memory figures, starts the activity the manifest names as launcher
 * under Robolectric with native graphics, then draws its whole window into a bitmap and writes it
 * as a PNG file.
 */
package new_.sdcard.mobile.app.speed.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app as a phone's launcher would, and saves a picture of its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // What a phone would report: the real space of the app's folders, and 2 GiB of RAM.
        for (File folder : new File[]{app.getFilesDir(), app.getExternalFilesDir(null)}) {
            // Byte counts become counts of the shadow's block size, and the free and available
            // block counts are both given the usable figure.
            int blocks = (int) (folder.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
            int free = (int) (folder.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
            ShadowStatFs.registerStats(folder, blocks, free, free);
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // The 2L keeps the product a long, because 2 × 1024³ is 2147483648, one past the largest
        // int.
        memoryInfo.totalMem = 2L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        // Resolves the activity declared as the package's launcher; if the manifest declares none,
        // this is null and the next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The window must be attached and laid out, or the decor view's width and height stay 0
        // and createBitmap throws.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }
}
