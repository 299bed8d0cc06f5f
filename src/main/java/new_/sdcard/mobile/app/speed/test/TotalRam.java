/*
 * Detects the device's total RAM once and caches it in a lazily created singleton. getInstance
 * builds the instance under LOCK on first use. The constructor uses ActivityManager's totalMem on
 * API 16 and up, and otherwise parses /proc/meminfo. getTotalRamBytes substitutes 128 MB when
 * detection gave null.
 */
package new_.sdcard.mobile.app.speed.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TotalRam {
    private static final Object LOCK = new Object();
    private static TotalRam instance = null;
    /**
     * Detected bytes; null only on the /proc/meminfo path, when reading failed or no positive
     * number was found.
     */
    private final Long totalRam;

    public static TotalRam getInstance(Activity activity) {
        // The check is repeated inside the lock, so two threads that both pass the first check
        // don't both construct an instance.
        TotalRam currentInstance = instance;
        if (currentInstance == null) {
            synchronized (LOCK) {
                currentInstance = instance;
                if (currentInstance == null) {
                    // Only the Activity passed on first use is queried; activities passed by later
                    // callers are ignored.
                    currentInstance = new TotalRam(activity);
                    instance = currentInstance;
                }
            }
        }
        return currentInstance;
    }

    public static long getTotalRamBytes(Activity activity) {
        Long totalRam = TotalRam.getInstance(activity).getTotalRam();
        // Falls back to 128 MB when the total RAM size couldn't be detected
        return totalRam == null ? 134217728L : totalRam;
    }

    private static Long readMeminfoTotal() throws IOException {
        String content = null;
        try {
            FileInputStream inputStream = new FileInputStream("/proc/meminfo");
            byte[] buffer = new byte[4096];
            while (inputStream.read(buffer) != -1) {
                String text = new String(buffer);
                if (content != null) {
                    text = content + text;
                }
                content = text;
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content == null) {
            content = "";
        }
        BufferedReader bufferedReader = new BufferedReader(new StringReader(content));
        try {
            // The first line holds the total memory in kB; its last number is taken
            String line = bufferedReader.readLine();
            // An empty file gives a null line, so this throws, and detectTotalRam catches it and
            // leaves the result null.
            Matcher matcher = Pattern.compile("(\\d+)").matcher(line);
            String group = null;
            while (matcher.find()) {
                group = matcher.group(1);
            }
            if (group == null) {
                return null;
            }
            // For example, "MemTotal:  2048000 kB" gives 2,048,000 kB, which is returned as
            // 2,097,152,000 bytes.
            double kilobytes = Double.parseDouble(group);
            // Zero is treated as undetected, so the 128 MB fallback applies.
            if (kilobytes <= 0.0d) {
                return null;
            }
            return ((long) kilobytes) * 1024;
        } finally {
            bufferedReader.close();
        }
    }

    private static Long detectTotalRam(Activity activity) {
        // From API 16, ActivityManager reports totalMem directly in bytes.
        if (Build.VERSION.SDK_INT >= 16) {
            return readActivityManagerTotal(activity);
        }
        Long ramSize = null;
        try {
            ramSize = readMeminfoTotal();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ramSize;
    }

    @TargetApi(16)
    private static long readActivityManagerTotal(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public Long getTotalRam() {
        return this.totalRam;
    }

    private TotalRam(Activity activity) {
        this.totalRam = detectTotalRam(activity);
    }
}
