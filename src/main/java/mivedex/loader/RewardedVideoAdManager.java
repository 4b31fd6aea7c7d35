/*
 * Loads a rewarded video ad for one network config and turns its events into test results. loadAd
 * installs an inner listener that records success or failure on the config, reports it to
 * adLoadCallback, and forwards every event to rewardedVideoListener when one is set. A load counts
 * as success only when the mediation adapter that served it has the config adapter's class name,
 * and while cancelPending is set no load outcome is recorded or reported.
 */
package mivedex.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.dataobjects.TestResult;
import com.google.android.ads.mediationtestsuite.utils.AdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoAdManager extends AdManager {
  /**
   * Optional outer listener; while null, events stop at the inner listener and only load outcomes
   * reach adLoadCallback.
   */
  public RewardedVideoAdListener rewardedVideoListener;
  public RewardedVideoAd rewardedVideoAd;

  /**
   * Default constructor for {@link RewardedVideoAdManager} that initializes configuration and
   * callback data.
   */
  public RewardedVideoAdManager(NetworkConfig adapter, AdLoadCallback callback) {
    super(adapter, callback);
  }

  /** Loads a rewarded video ad. */
  @Override
  public void loadAd(Context context) {
    // The listener is installed before loadAd so no load event arrives without it.
    this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    this.rewardedVideoAd.setRewardedVideoAdListener(
        new RewardedVideoAdListener() {
          @Override
          public void onRewarded(RewardItem rewardItem) {
            if (rewardedVideoListener != null) {
              rewardedVideoListener.onRewarded(rewardItem);
            }
          }

          @Override
          public void onRewardedVideoAdClosed() {
            if (rewardedVideoListener != null) {
              rewardedVideoListener.onRewardedVideoAdClosed();
            }
          }

          @Override
          public void onRewardedVideoAdFailedToLoad(int error) {
            // While cancelPending is true, load failures are neither recorded nor forwarded.
            if (!cancelPending) {
              // The error code is turned into a failure result and kept as the config's last
              // result.
              config.setLastTestResult(TestResult.getFailureResult(error));
              adLoadCallback.onAdFailedToLoad(RewardedVideoAdManager.this, error);
              if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdFailedToLoad(error);
              }
            }
          }

          @Override
          public void onRewardedVideoAdLeftApplication() {
            if (rewardedVideoListener != null) {
              rewardedVideoListener.onRewardedVideoAdLeftApplication();
            }
          }

          @Override
          public void onRewardedVideoAdLoaded() {
            // TextUtils.equals treats two nulls as equal. When another adapter served the ad,
            // nothing is recorded and neither adLoadCallback nor the outer listener hears of the
            // load.
            if (!cancelPending
                && TextUtils.equals(
                    rewardedVideoAd.getMediationAdapterClassName(),
                    config.getAdapter().getClassName())) {
              // The result is recorded before adLoadCallback and the outer listener are told.
              config.setLastTestResult(TestResult.SUCCESS);
              adLoadCallback.onAdLoaded(RewardedVideoAdManager.this);
              if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdLoaded();
              }
            }
          }

          @Override
          public void onRewardedVideoAdOpened() {
            if (rewardedVideoListener != null) {
              rewardedVideoListener.onRewardedVideoAdOpened();
            }
          }

          @Override
          public void onRewardedVideoCompleted() {
            if (rewardedVideoListener != null) {
              rewardedVideoListener.onRewardedVideoCompleted();
            }
          }

          @Override
          public void onRewardedVideoStarted() {
            if (rewardedVideoListener != null) {
              rewardedVideoListener.onRewardedVideoStarted();
            }
          }
        });
    // The ad unit id is passed on each load, along with the inherited request.
    this.rewardedVideoAd.loadAd(config.getAdUnitIdForTestLoad(), request);
  }

  /** Displays the ad if it's been loaded. */
  @Override
  public void show() {
    // Nothing is shown unless a load has run and the instance reports a loaded ad.
    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
      rewardedVideoAd.show();
    }
  }
}
