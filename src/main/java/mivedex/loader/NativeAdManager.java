/*
 * Loads one native ad for a network config through an AdLoader, storing the loaded ad in nativeAd
 * and recording success on the config before the shared listener is told.
 */
package mivedex.loader;

import android.content.Context;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.dataobjects.TestResult;
import com.google.android.ads.mediationtestsuite.utils.AdManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdManager extends AdManager {
  public UnifiedNativeAd nativeAd;

  public NativeAdManager(NetworkConfig adapter, AdLoadCallback callback) {
    super(adapter, callback);
  }

  @Override
  public void loadAd(Context context) {
    // A new AdLoader is built on every call; the shared listener receives load failures and other
    // ad events from it, while a successful native load reaches it only through the callback
    // below.
    AdLoader adLoader =
        new AdLoader.Builder(context, config.getAdUnitIdForTestLoad())
            .forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                  @Override
                  public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Each successful load replaces the previously stored ad.
                    nativeAd = unifiedNativeAd;
                    // The result is set before listener.onAdLoaded runs, so it already sees it.
                    config.setLastTestResult(TestResult.SUCCESS);
                    listener.onAdLoaded();
                  }
                })
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .withAdListener(listener)
            .build();
    adLoader.loadAd(request);
  }

  @Override
  public void show() {
    // Does nothing for native ads.
  }
}
