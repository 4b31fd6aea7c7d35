/*
 * Rewarded video source backed by the Facebook Audience Network SDK, keeping one RewardedVideoAd
 * for the current placement. The SDK reports back through the listener methods here: load errors
 * schedule a retry of the same placement or a move to the next one, an impression resets the
 * attempt counter, and a close tells the owner and schedules a reload. Every retry is posted five
 * seconds later on the shared handler, and destroy clears those pending posts.
 */
package ads.mediation;

import android.content.Context;

import app.debug.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.List;

public class FacebookRewardedVideoAd extends AdNetworkBase implements RewardedVideoAdListener {

    public RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedVideoAd(List<String> placements, List<Integer> limitTimes, AdEventListener listener) {
        super(placements, limitTimes, listener);
    }

    @Override
    public void createAd(Context context, String placement) {
        rewardedVideoAd = new RewardedVideoAd(context, placement);
        rewardedVideoAd.setAdListener(this);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean isLoadNeeded() {
        return rewardedVideoAd == null;
    }

    @Override
    public void loadAd() {
        // The object already exists here, since tryLoad creates it whenever isLoadNeeded finds
        // none; a loaded ad that is still valid is not requested again.
        if (!rewardedVideoAd.isAdLoaded() || rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.loadAd();
            Logger.d("FacebookRewardedVideo loadVideo");
        }
    }

    @Override
    public boolean showAd() {
        if (isReady()) {
            rewardedVideoAd.show();
            return true;
        } else {
            // A failed show starts a load so that a later call may succeed; the caller still gets
            // false now.
            tryLoad(context, currentPlacementId);
            return false;
        }
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null &&
                rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.d("onAdClicked");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.d("Rewarded video ad failed to load: " + adError.getErrorMessage());
        // No-fill and load-too-frequently errors switch to the next placement; any other error
        // retries the current one.
        if (adError.getErrorCode() != AdError.NO_FILL_ERROR_CODE && adError.getErrorCode() != AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryLoad(context, currentPlacementId);
                }
            }, 5000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPlacement();
                }
            }, 5000);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.d("onAdLoaded");
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        Logger.d("Rewarded video ad closed!");
        notifyClosed();
        // The ad object is kept after closing, so tryLoad skips createAd and loadAd requests a
        // fresh ad into the same object.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLoad(context, currentPlacementId);
            }
        }, 5000);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.d("onLoggingImpression");
        impressions++;
        loadAttempts = 0;
        if (listener != null) {
            listener.onAdImpression("FacebookRewardedVideo");
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (listener != null) {
            listener.onAdCompleted("FacebookRewardedVideo");
        }
    }


}
