package ads.mediation;

import java.util.Collections;

/**
 * Stand-in for an AppLovin interstitial of one placement id (no AppLovin SDK is served here): an
 * AppLovinVideoSource that grants no reward, so it never fills unless a test sets ready.
 */
public class AppLovinInterstitialSource extends AppLovinVideoSource {

    public AppLovinInterstitialSource(String placementId, AdEventListener listener) {
        super(Collections.singletonList(placementId), Collections.singletonList(0), listener);
        rewarded = false;
    }
}
