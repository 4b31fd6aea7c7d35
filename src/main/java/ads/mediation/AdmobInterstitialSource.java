/*
 * Wraps one Google Mobile Ads interstitial in the AdNetworkBase interface. createAd builds the SDK
 * object and an anonymous AdListener, and that listener drives the cycle. A load reports to the
 * AdEventListener, a display counts an impression and resets loadAttempts, and a close notifies
 * and reloads at once. Delayed retries go through the base handler, and destroy cancels them.
 */
package ads.mediation;

import android.content.Context;

import app.debug.Logger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;

/**
 * Google Mobile Ads interstitial for one ad unit id, on the AdNetworkBase load chain.
 */
public class AdmobInterstitialSource extends AdNetworkBase {

    public InterstitialAd interstitialAd;

    public AdmobInterstitialSource(String adUnitId, AdEventListener listener) {
        // A one-entry chain: the single id paired with a limit of 0.
        super(Collections.singletonList(adUnitId), Collections.singletonList(0), listener);
    }

    @Override
    public void createAd(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.d("AdmobInterstitial failed to load: " + errorCode);
                // No fill is not retried; other errors retry after 3 s.
                if (errorCode != AdRequest.ERROR_CODE_NO_FILL) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With a single id, the retry reuses that same id. The context here is
                            // the one createAd received.
                            tryLoad(context, currentPlacementId);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onAdOpened() {
                impressions++;
                loadAttempts = 0;
                if (listener != null) {
                    listener.onAdImpression("AdmobInterstitial");
                }
            }

            @Override
            public void onAdClosed() {
                notifyClosed();
                // Reloads right away so an ad can be ready for the next showAd call.
                tryLoad(context, currentPlacementId);
            }
        });
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        interstitialAd = null;
    }

    @Override
    public boolean isLoadNeeded() {
        // True only before createAd or after destroy; loadAd dereferences interstitialAd, so
        // createAd must have run first.
        return interstitialAd == null;
    }

    @Override
    public void loadAd() {
        // Skips the request while an ad is already loaded or loading, so repeated calls send at
        // most one.
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean showAd() {
        if (isReady()) {
            interstitialAd.show();
            return true;
        }
        // When nothing is loaded, this starts a load and returns false, so the caller can turn to
        // another source.
        tryLoad(context, currentPlacementId);
        return false;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }
}
