/*
 * Drives the SDK's rewarded-video object over a list of placements, with this instance as its
 * listener. createAd only obtains the object; the placement is given at loadAd time through
 * currentPlacementId. Failures schedule a step to the next placement or a retry. A reward maps to
 * onAdCompleted. A close notifies and reloads after 5 s. destroy cancels pending posts before
 * releasing the ad with the context.
 */
package ads.mediation;

import android.content.Context;

import app.debug.Logger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

/**
 * Google Mobile Ads rewarded video over a placement chain, like FacebookRewardedVideoAd. This
 * instance is the SDK listener.
 */
public class AdmobVideoSource extends AdNetworkBase implements RewardedVideoAdListener {

    public RewardedVideoAd rewardedVideoAd;

    public AdmobVideoSource(List<String> placements, List<Integer> limitTimes, AdEventListener listener) {
        super(placements, limitTimes, listener);
    }

    @Override
    public void createAd(Context context, String placementId) {
        // The placementId parameter is not used here; loadAd sends currentPlacementId with each
        // request instead.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(context);
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean isLoadNeeded() {
        return rewardedVideoAd == null;
    }

    @Override
    public void loadAd() {
        // Only an ad that is not already loaded is requested again, so a ready video is kept.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(currentPlacementId, new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean showAd() {
        if (isReady()) {
            rewardedVideoAd.show();
            return true;
        }
        tryLoad(context, currentPlacementId);
        return false;
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.d("AdmobRewardedVideo failed to load: " + errorCode);
        // No fill moves to the next placement after 5 s; other errors retry this one after 5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, a no-fill on the first placement moves the chain on, while a
                // network error retries the first placement. Both happen only after the 5 s delay,
                // and destroy's removeCallbacksAndMessages cancels either one.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    loadNextPlacement();
                } else {
                    tryLoad(context, currentPlacementId);
                }
            }
        }, 5000);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        impressions++;
        loadAttempts = 0;
        if (listener != null) {
            listener.onAdImpression("AdmobRewardedVideo");
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (listener != null) {
            // Completion is reported on the reward event. The SDK's video-completed callback below
            // is left empty, so a video that plays through without a reward reports nothing.
            listener.onAdCompleted("AdmobRewardedVideo");
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        notifyClosed();
        // Unlike the interstitial sources, the reload after a close waits 5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLoad(context, currentPlacementId);
            }
        }, 5000);
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
