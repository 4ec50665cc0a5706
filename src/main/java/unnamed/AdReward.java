/*
 * Records one loaded ad's outcome. ready is fixed at construction, while showed and rewarded are
 * set together by markShowed, which only code in this package can call. Every reward getter
 * returns the same rewarded flag, and revenue is always zero.
 */
package unnamed;

public class AdReward {
    private final boolean ready;
    private boolean showed;
    private boolean rewarded;

    public AdReward(boolean ready) {
        this.ready = ready;
    }

    /**
     * Called once per show; it sets showed even when rewarded is false.
     */
    void markShowed(boolean rewarded) {
        this.showed = true;
        this.rewarded = rewarded;
    }

    public boolean isReady() { return ready; }
    public boolean isShowed() { return showed; }
    public boolean isRewarded() { return rewarded; }
    public boolean isVerified() { return rewarded; }
    public boolean isRewardVerified() { return rewarded; }
    public boolean isRewardEarned() { return rewarded; }
    public double getRevenue() { return 0d; }
}
