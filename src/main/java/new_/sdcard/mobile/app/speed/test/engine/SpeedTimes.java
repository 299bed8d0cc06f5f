/*
 * Measured read and write durations of one test, in nanoseconds.
 */
package new_.sdcard.mobile.app.speed.test.engine;

public class SpeedTimes {
    public final long readNanos;
    public final long writeNanos;

    public SpeedTimes(long readNanos, long writeNanos) {
        this.readNanos = readNanos;
        this.writeNanos = writeNanos;
    }
}
