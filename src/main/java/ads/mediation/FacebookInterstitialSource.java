/*
 * Wraps one Facebook interstitial, with this instance as its SDK listener. createAd builds the ad
 * for the placement id. loadAd and isReady both treat an invalidated ad like a missing one, so
 * showAd on an expired ad reloads instead of showing. The impression is counted when the ad is
 * displayed, and dismissal notifies and reloads at once. destroy cancels pending retries and
 * releases the SDK object.
 */
package ads.mediation;

import android.content.Context;

import app.debug.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Collections;

/**
 * Facebook interstitial for one placement id, on the AdNetworkBase load chain. This instance is
 * the SDK listener.
 */
public class FacebookInterstitialSource extends AdNetworkBase implements InterstitialAdListener {

    public InterstitialAd interstitialAd;

    public FacebookInterstitialSource(String placementId, AdEventListener listener) {
        super(Collections.singletonList(placementId), Collections.singletonList(0), listener);
    }

    @Override
    public void createAd(Context context, String placementId) {
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(this);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean isLoadNeeded() {
        return interstitialAd == null;
    }

    @Override
    public void loadAd() {
        // Reloads when nothing is loaded or the loaded ad has been invalidated. A valid loaded ad
        // is left alone.
        if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public boolean showAd() {
        if (isReady()) {
            interstitialAd.show();
            return true;
        }
        tryLoad(context, currentPlacementId);
        return false;
    }

    @Override
    public boolean isReady() {
        // All three checks must pass. A loaded but invalidated ad is not ready, which sends showAd
        // to tryLoad.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.d("FacebookInterstitial failed to load: " + adError.getErrorMessage());
        // No fill is not retried; other errors retry after 3 s.
        if (adError.getErrorCode() != AdError.NO_FILL_ERROR_CODE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryLoad(context, currentPlacementId);
                }
            }, 3000);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Impressions count here, on display. onLoggingImpression below does nothing.
        impressions++;
        loadAttempts = 0;
        if (listener != null) {
            listener.onAdImpression("FacebookInterstitial");
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        notifyClosed();
        // Reloads at once, so the next showAd may find a fresh ad.
        tryLoad(context, currentPlacementId);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.d("onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
