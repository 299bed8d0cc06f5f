/*
 * Measures the write and then the read throughput of a directory. It writes a temporary file of
 * random data in 1 MiB steps and times this, then reads the file back and times that. Progress
 * goes from 0 to 100 while writing and from 100 to 200 while reading. It is reported through
 * ProgressReporter, which is polled for cancellation after each MiB. The finally block closes any
 * open stream and deletes the temporary file, also after a cancel or an error.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class SpeedTester {
    private static final String TAG = SpeedTester.class.getSimpleName();
    private static final int KILO = 1024;
    private static final int MEGA = 1024 * 1024;
    private static final int OFFSET_COUNT = 16;
    private static final int CHUNKS_PER_MEGA = 64;

    private final Random random = new Random();

    public TestOutcome runTest(TestTarget test, ProgressReporter reporter) throws IOException {
        // Integer division: a size of 100 MiB gives 100 steps, while a size under 1 MiB gives 0,
        // so both loops are skipped.
        long quantity = test.size / MEGA;

        Log.d(SpeedTester.TAG, "MB to write: " + quantity);

        FileOutputStream os = null;
        FileInputStream is = null;
        File tempFile = null;
        try {
            // Created inside the target directory, so the write and read go to that directory's
            // storage.
            tempFile = File.createTempFile("test", "tmp", test.file);
            tempFile.deleteOnExit();

            // Write test
            reporter.setStatus("Writing ...");
            os = new FileOutputStream(tempFile);
            // Random data; each chunk is written from a random offset in the buffer
            final byte[] buffer = new byte[OFFSET_COUNT * KILO * 2];
            random.nextBytes(buffer);
            int progress = 0;
            long startTime = System.nanoTime();
            for (int i = 0; i < quantity; ++i) {
                // One MiB per step
                for (int j = 0; j < CHUNKS_PER_MEGA; ++j) {
                    // 64 chunks of 16 KiB make up the 1 MiB of each outer step.
                    os.write(buffer, random.nextInt(OFFSET_COUNT) * KILO, MEGA / CHUNKS_PER_MEGA);
                }
                // Example: with 50 steps, i = 25 gives 50; the reporter is only called when the
                // percentage changes.
                int tmpProgress = (int) (i * 100 / quantity);
                if (tmpProgress != progress) {
                    progress = tmpProgress;
                    reporter.setProgress(progress);
                }
                // On cancel it returns null, which TestRunner turns into a None outcome; the
                // finally block still cleans up.
                if (reporter.isCancelled())
                    return null;
            }
            long writeTime = System.nanoTime() - startTime;
            reporter.setProgress(100);
            int check = 0;

            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared so the finally block does not close this stream a second time.
            os = null;

            // Read test
            reporter.setStatus("Reading ...");
            is = new FileInputStream(tempFile);
            startTime = System.nanoTime();
            progress = 0;
            for (int i = 0; i < quantity; ++i) {
                for (int j = 0; j < CHUNKS_PER_MEGA; ++j) {
                    // Reads the file back in the same 16 KiB chunks, into the start of the buffer.
                    is.read(buffer, 0, MEGA / CHUNKS_PER_MEGA);
                    // Sample a byte of the data read; the sum is logged below
                    check += buffer[random.nextInt(MEGA / CHUNKS_PER_MEGA)];
                }
                int tmpProgress = (int) (i * 100 / quantity);
                if (tmpProgress != progress) {
                    progress = tmpProgress;
                    // Offset by 100 so the dialog carries on from where writing stopped.
                    reporter.setProgress(progress + 100);
                }
                if (reporter.isCancelled())
                    return null;
            }
            long readTime = System.nanoTime() - startTime;
            reporter.setProgress(200);

            Log.i(SpeedTester.TAG, "Check: " + check);
            Log.d(SpeedTester.TAG, "write: " + writeTime / 1000000000.0 + " read: " + readTime / 1000000000.0);

            // The times are raw nanoseconds; TestManager.saveResult turns them into speeds.
            return new TestOutcome(test, readTime, writeTime);
        } finally {
            // Cleanup
            reporter.setStatus("Cleaning ...");
            // Set again here, so a cancel or an error still leaves the dialog at the end of the
            // reading range.
            reporter.setProgress(200);
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (tempFile != null)
                tempFile.delete();
        }
    }
}
