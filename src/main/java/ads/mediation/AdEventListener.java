package ads.mediation;

/**
 * Callbacks from a network to its owner. adName names the network, and onAdClosed may receive an
 * empty string.
 */
public interface AdEventListener {
    void onAdReset();

    void onAdCompleted(String adName);

    void onAdImpression(String adName); // called when the ad is shown

    void onAdClosed(String adName);

    void onAdLoaded();
}
