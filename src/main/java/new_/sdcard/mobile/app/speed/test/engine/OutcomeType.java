/*
 * Kind of test outcome: no result (after a cancel), a thrown error, or measured read and write
 * times.
 */
package new_.sdcard.mobile.app.speed.test.engine;

public enum OutcomeType {
    None, Exception, ReadWrite
}
