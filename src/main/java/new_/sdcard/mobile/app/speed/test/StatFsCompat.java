/*
 * Reads StatFs block counts and sizes as longs, using the long getters from API 18 onward and
 * widening the int getters on older versions.
 */
package new_.sdcard.mobile.app.speed.test;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;

public class StatFsCompat {
    @SuppressLint({"NewApi"})
    public static long getAvailableBlocksCompat(StatFs statFs) {
        // Callers multiply these results, so returning long keeps products such as count times
        // size from overflowing an int.
        return Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
    }

    @SuppressLint({"NewApi"})
    public static long getBlockSizeCompat(StatFs statFs) {
        return Build.VERSION.SDK_INT >= 18 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
    }

    @SuppressLint({"NewApi"})
    public static long getBlockCountCompat(StatFs statFs) {
        return Build.VERSION.SDK_INT >= 18 ? statFs.getBlockCountLong() : statFs.getBlockCount();
    }
}
