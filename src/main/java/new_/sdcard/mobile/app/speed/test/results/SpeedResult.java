/*
 * Immutable pair of read and write speeds from one storage test.
 */
package new_.sdcard.mobile.app.speed.test.results;

public class SpeedResult {
    public final float read;
    public final float write;

    public SpeedResult(float read, float write) {
        this.read = read;
        this.write = write;
    }
}
