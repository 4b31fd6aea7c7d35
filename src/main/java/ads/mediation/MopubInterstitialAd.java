/*
 * Interstitial source backed by the MoPub SDK for a single ad unit id, without the placement list
 * of the rewarded sources. load creates the MoPubInterstitial on first use and requests an ad; the
 * nested listener logs analytics, reports shown and dismissed events to the owner, retries failed
 * loads after three seconds unless the failure is no-fill, and reloads after each dismissal. The
 * retry task and the listener reach back into this object's handler and load method.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.debug.Logger;
import app.prefs.AnalyticsTracker;
import app.prefs.AppPreferences;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitialAd implements AdNetwork {

    public String adUnitId;
    public AdEventListener listener;

    public Handler handler = new Handler();
    public Context context;

    public int loadAttempts = 0;

    public MoPubInterstitial interstitial;

    public String placement = "";

    public MopubInterstitialAd(String adUnitId, AdEventListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void resetAttempts() {
        loadAttempts = 0;
    }

    @Override
    public void load(Context context) {
        // From zero, calls at counts 0 through 3 each request an ad and increment, and the fifth
        // call, at 4, resets to 0 and requests nothing; a null context also resets the count.
        if (context == null || loadAttempts > 3) {
            loadAttempts = 0;
            return;
        }
        this.context = context;
        if (interstitial == null) {
            // The context is cast to Activity, so the first load must receive an Activity or the
            // cast throws.
            interstitial = new MoPubInterstitial((Activity) context, adUnitId);
            interstitial.setInterstitialAdListener(new MopubInterstitialListener(this, context));
        }
        // Pending retry tasks are cleared before the new request so that a queued retry does not
        // issue a second one.
        handler.removeCallbacksAndMessages(null);
        interstitial.load();
        loadAttempts++;
        AnalyticsTracker.INSTANCE.logMopubIntAdRequest();
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public boolean show(String placement) {
        if (interstitial != null && interstitial.isReady()) {
            // The placement name is recorded only when the ad is actually shown.
            this.placement = placement;
            interstitial.show();
            return true;
        } else {
            // Uses the context kept from the last load; before any load it is null, so this only
            // resets the attempt count.
            load(context);
            return false;
        }
    }

    private static class MopubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

        private final MopubInterstitialAd ad;
        /**
         * The context captured when the interstitial was created is reused for every retry and
         * every reload after a dismissal.
         */
        private final Context context;

        MopubInterstitialListener(MopubInterstitialAd ad, Context context) {
            this.ad = ad;
            this.context = context;
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            AnalyticsTracker.INSTANCE.logMopubIntAdRequestSuccess();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            AnalyticsTracker.INSTANCE.logMopubIntAdRequestFailed(errorCode.toString());
            String msg = errorCode.toString();
            Logger.d(errorCode.getIntCode() + " onError：" + msg);
            if (errorCode.getIntCode() != MoPubErrorCode.NO_FILL.getIntCode()) {
                ad.handler.postDelayed(new LoadRetryTask(this), 3000L);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Logger.d("onInterstitialDisplayed");
            AdEventListener listener = ad.listener;
            if (listener != null) {
                listener.onAdImpression("MopubInterstitialAd");
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            Logger.d("onAdClicked");
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            Logger.d("onInterstitialDismissed");
            AdEventListener listener = ad.listener;
            if (listener != null) {
                listener.onAdClosed("");
            }
            AppPreferences.INSTANCE.updateTimestamp();
            ad.load(context);
        }

        static class LoadRetryTask implements Runnable {
            private final MopubInterstitialListener listener;

            public LoadRetryTask(MopubInterstitialListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.ad.load(listener.context);
            }
        }
    }
}
