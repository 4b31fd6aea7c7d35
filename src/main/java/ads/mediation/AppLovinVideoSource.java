package ads.mediation;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for an AppLovin rewarded-video source: no AppLovin SDK is served here, so it never
 * loads an ad. Only a test's own call sets {@link #ready}; the next show then plays a stand-in ad
 * (impression, reward, close) on the main thread, or, if a test set {@link #displayFails}, reports
 * the failed display as a reset (the network's display-failed event).
 */
public class AppLovinVideoSource extends AdNetworkBase {

    public boolean ready = false;
    public boolean rewarded = true;
    public boolean displayFails = false;

    public AppLovinVideoSource(List<String> placements, List<Integer> limitTimes, AdEventListener listener) {
        super(placements, limitTimes, listener);
    }

    @Override
    public void createAd(Context context, String placementId) {
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isLoadNeeded() {
        return false;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && displayFails) {
                    listener.onAdReset();
                    return;
                }
                if (listener != null) {
                    listener.onAdImpression(rewarded ? "AppLovinRewardedVideo" : "AppLovinInterstitial");
                    if (rewarded) {
                        listener.onAdCompleted("AppLovinRewardedVideo");
                    }
                }
                notifyClosed();
            }
        });
        return true;
    }
}
