/*
 * Rewarded video source backed by MoPub's static MoPubRewardedVideos API, which keeps videos per
 * ad unit id, so this class holds no ad object and uses the current placement id as the ad unit
 * id. Readiness is simply whether the SDK has a video for that id. The SDK calls back into the
 * listener methods: load failures go to the next placement on no-fill or retry the same one
 * otherwise, five seconds later, and a close of the current unit notifies the owner and schedules
 * a reload.
 */
package ads.mediation;

import android.content.Context;

import app.debug.Logger;
import app.prefs.AnalyticsTracker;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MopubRewardedVideoAd extends AdNetworkBase implements MoPubRewardedVideoListener {

    public MopubRewardedVideoAd(List<String> placements, List<Integer> limitTimes, AdEventListener listener) {
        super(placements, limitTimes, listener);
    }

    @Override
    public void createAd(Context context, String placement) {
        // Nothing to create: the SDK keeps videos by ad unit id, and loadAd right after requests it.
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isLoadNeeded() {
        // Checked in tryLoad before currentPlacementId is replaced, so it tests the previous id;
        // the new id is adopted only when that id has no video.
        return !MoPubRewardedVideos.hasRewardedVideo(currentPlacementId);
    }

    @Override
    public void loadAd() {
        if (isLoadNeeded()) {
            MoPubRewardedVideos.setRewardedVideoListener(this);
            MoPubRewardedVideos.loadRewardedVideo(currentPlacementId);
            AnalyticsTracker.INSTANCE.logMopubRewardAdRequest();
        }
    }

    @Override
    public boolean showAd() {
        if (isReady()) {
            MoPubRewardedVideos.showRewardedVideo(currentPlacementId);
            return true;
        } else {
            // A failed show starts a load for the current placement and returns false at once.
            tryLoad(context, currentPlacementId);
            return false;
        }
    }

    @Override
    public boolean isReady() {
        return !isLoadNeeded();
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        // The success event is logged only for users who are not VIP.
        if(!PreferencesKt.isVip(AppPreferences.INSTANCE)) {
            AnalyticsTracker.INSTANCE.logEvent("mopubRewardAdRequestSuccessed", new HashMap());
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        AnalyticsTracker.INSTANCE.logMopubRewardAdRequestFailed(errorCode.toString());
        Logger.d("Rewarded video ad failed to load: " + errorCode.toString());
        if (errorCode.getIntCode() == MoPubErrorCode.NO_FILL.getIntCode()) {
            // 如果没有广告，加载下一个广告商的广告
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPlacement();
                }
            }, 5000);
        } else { // 如果加载失败，尝试重新加载当前平台的广告
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryLoad(context, currentPlacementId);
                }
            }, 5000);
        }
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {

    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        Logger.d("onAdClicked");
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        // Closes for any other ad unit id are ignored, so no notification or reload happens for
        // them.
        if (!adUnitId.equals(currentPlacementId)) {
            return;
        }
        notifyClosed();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLoad(context, currentPlacementId);
            }
        }, 5000);
        // The close timestamp is written again here, after notifyClosed has already written it
        // once.
        AppPreferences.INSTANCE.updateTimestamp();
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        if (listener != null) {
            listener.onAdCompleted("MopubRewardedVideoAd");
        }
    }
}
