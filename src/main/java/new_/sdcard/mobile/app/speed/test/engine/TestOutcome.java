/*
 * Immutable result of one test run: the target, plus a kind and a payload, which holds SpeedTimes
 * for ReadWrite, the Throwable for Exception and null for None.
 */
package new_.sdcard.mobile.app.speed.test.engine;

public class TestOutcome {
    private final TestTarget target;
    private final OutcomeType type;
    private final Object payload;

    TestOutcome(TestTarget target) {
        this(target, OutcomeType.None, null);
    }

    TestOutcome(TestTarget target, long readNanos, long writeNanos) {
        this(target, OutcomeType.ReadWrite, new SpeedTimes(readNanos, writeNanos));
    }

    TestOutcome(TestTarget target, Throwable error) {
        this(target, OutcomeType.Exception, error);
    }

    private TestOutcome(TestTarget target, OutcomeType type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public OutcomeType getType() {
        return type;
    }

    public TestTarget getTarget() {
        return target;
    }

    /**
     * Returns null unless the kind matches, so callers check getType first.
     */
    public SpeedTimes getReadWrite() {
        return getType() == OutcomeType.ReadWrite ? (SpeedTimes) payload : null;
    }

    public Throwable getException() {
        return getType() == OutcomeType.Exception ? (Throwable) payload : null;
    }
}
