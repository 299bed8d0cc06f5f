/*
 * Speed result that also records the path the test ran against.
 */
package new_.sdcard.mobile.app.speed.test.results;

public class TestResult extends SpeedResult {
    public final String path;

    public TestResult(String path, float read, float write) {
        super(read, write);
        this.path = path;
    }
}
