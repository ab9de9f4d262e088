/*
 * An immutable value that SpeedTestClient builds on its download thread and hands to the listener
 * on the UI thread.
 */
package speedtest;

/** One progress report of a SpeedTestClient download. */
public final class SpeedTestReport {
    /** Share of the file downloaded so far, 0 to 100. */
    public final float percent;
    /** Average rate so far, in bytes per second. */
    public final double transferRate;

    public SpeedTestReport(float percent, double transferRate) {
        this.percent = percent;
        this.transferRate = transferRate;
    }
}
