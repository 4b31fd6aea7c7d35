package ads.mediation;

/**
 * Callbacks from a network to its owner. adName names the network, and onAdClosed may receive an
 * empty string. Callers implement the events they need: nothing shown (onAdReset, which reaches
 * onAdFailed() and onAdFailed(null) unless overridden), impression (onAdImpression, which reaches
 * onAdShown unless overridden), reward (onAdCompleted), close and load.
 */
public interface AdEventListener {
    default void onAdReset() {
        onAdFailed();
    }

    default void onAdFailed() {
        onAdFailed(null);
    }

    default void onAdFailed(String reason) {
    }

    default void onAdCompleted(String adName) {
    }

    default void onAdImpression(String adName) { // called when the ad is shown
        onAdShown(adName);
    }

    default void onAdShown(String adName) {
    }

    void onAdClosed(String adName);

    default void onAdLoaded() {
    }
}
