/*
 * Holds two separate uk0 instances, created with each TwoSidedBuffers.
 */
package unnamed;

public final class TwoSidedBuffers {
    public final uk0 leftBuffer = new uk0();
    public final uk0 rightBuffer = new uk0();

    public TwoSidedBuffers() {
    }
}
