/*
 * Callback for the privacy prompt: one call carries a privacy type, and a separate call signals
 * that consent was granted.
 */
package unnamed;

public interface PrivacyCallback {
    void onPrivacyResult(int privacyType);

    void onPrivacyGranted();
}
