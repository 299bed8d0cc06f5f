/*
 * Helpers for the main screen: a fixed notice for when total RAM can't be read, free and total
 * space text for a storage location, and a message dialog with an OK action.
 */
package new_.sdcard.mobile.app.speed.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.StatFs;
import android.text.format.Formatter;

import com.hipxel.relativeui.views.wrapped.RelativeWrappedTextView;

import java.io.File;

import new_.sdcard.mobile.app.speed.test.results.StorageLocation;

class StorageUtils {
    /**
     * The 128 MB named here matches the fallback in TotalRam.getTotalRamBytes.
     */
    public static String getInaccessibleRamMessage() {
        return "Couldn't detect total RAM size because your Android version is lower than 4.1 and /proc/meminfo file is inaccessible. Results may be inaccurate. For better results launch custom tests with at least 2x bigger size than RAM size. (Defaults to 128 MB)";
    }

    static void showFreeSpaceText(Activity activity, File directory, RelativeWrappedTextView textView) {
        // A location without a directory shows "Inaccessible" instead of sizes.
        if (directory == null) {
            textView.setTextWithAdjustedSize("Inaccessible");
            return;
        }
        // Unlike createStatFs in CustomTestDialog, nothing here catches a StatFs failure, so it
        // propagates to the caller.
        StatFs statFs = new StatFs(directory.getAbsolutePath());
        long freeSpaceBytes = StatFsCompat.getAvailableBlocksCompat(statFs) * StatFsCompat.getBlockSizeCompat(statFs);
        long totalSpaceBytes = StatFsCompat.getBlockCountCompat(statFs) * StatFsCompat.getBlockSizeCompat(statFs);
        String freeSpaceLabel = Formatter.formatShortFileSize(activity, freeSpaceBytes) + "/" + Formatter.formatShortFileSize(activity, totalSpaceBytes);
        textView.setTextWithAdjustedSize("Free space: " + freeSpaceLabel);
    }

    static void showMessageDialog(Activity activity, CharSequence title, CharSequence message, boolean cancelable, Runnable onOkRunnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        // The neutral button runs onOkRunnable, if one was given, and closes the dialog.
        builder.setMessage(message).setCancelable(cancelable).setNeutralButton("OK", new RunnableClickListener(onOkRunnable));
        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    static void showFreeSpaceForView(Activity activity, StorageLocation location, int idView) {
        // The view with idView must be a RelativeWrappedTextView, or the cast throws.
        showFreeSpaceText(activity, location.getDirectory(activity), (RelativeWrappedTextView) activity.findViewById(idView));
    }
}
