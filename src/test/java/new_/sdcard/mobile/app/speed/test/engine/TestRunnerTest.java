/*
 * Checks a TestRunner both ways on one temporary folder: cancelled before it runs, it should end
 * with a None outcome, and run to the end, it should report ReadWrite with progress 201 and then
 * refuse a late cancel, with the folder left empty both times.
 */
package new_.sdcard.mobile.app.speed.test.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestRunnerTest {
    @Test
    public void cancelWinsAndNoRunLeavesItsFile() throws Exception {
        File folder = Files.createTempDirectory("engine").toFile();
        TestRunner cancelled = new TestRunner(new TestTarget(folder, 4 * 1024 * 1024));
        assertTrue(cancelled.tryCancel());
        cancelled.run();
        assertEquals(OutcomeType.None, cancelled.getResult().getType());
        // listFiles returns an empty array rather than null only while the folder still exists, so
        // this check also fails if the folder was removed.
        assertArrayEquals(new File[0], folder.listFiles());

        TestRunner finished = new TestRunner(new TestTarget(folder, 4 * 1024 * 1024));
        finished.run();
        assertEquals(OutcomeType.ReadWrite, finished.getResult().getType());
        assertEquals(201, finished.getProgress());
        assertFalse(finished.tryCancel());
        assertArrayEquals(new File[0], folder.listFiles());
    }
}
