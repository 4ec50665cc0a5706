/*
 * Records how something was dismissed, using two flags: payment and free unlock. All the
 * pay-related getters read the payment flag, and closed means neither flag was set.
 */
package unnamed;

public class DismissState {
    private boolean paySuccess;
    private boolean freeUnlocked;

    public void markPaySuccess(boolean success) { paySuccess = success; }
    public void markFreeUnlocked(boolean unlocked) { freeUnlocked = unlocked; }

    public boolean isPaid() { return paySuccess; }
    public boolean isPurchased() { return paySuccess; }
    public boolean isSubscribed() { return paySuccess; }
    public boolean isConfirmClicked() { return paySuccess; }
    public boolean isFreeUnlocked() { return freeUnlocked; }
    public boolean isClosed() { return !paySuccess && !freeUnlocked; }
    public boolean isCloseClicked() { return isClosed(); }
    /**
     * True when payment succeeded but UserVipManager still reports no VIP access.
     */
    public boolean isLoginRequired() { return paySuccess && !UserVipManager.INSTANCE.hasVipAccess(true); }
}
