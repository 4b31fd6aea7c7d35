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
  /**
   * Holds the last loaded ad; null until the first load succeeds.
   */
  public UnifiedNativeAd nativeAd;

  public NativeAdManager(NetworkConfig adapter, AdLoadCallback callback) {
    super(adapter, callback);
  }

  @Override
  public void a(Context context) {
    // A new AdLoader is built on every call; each loaded ad replaces the one held in nativeAd.
    AdLoader adLoader =
        new AdLoader.Builder(context, a.getAdUnitIdForTestLoad())
            .forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                  @Override
                  public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    nativeAd = unifiedNativeAd;
                    // The result is set before d.onAdLoaded runs, so d already sees it.
                    a.setLastTestResult(TestResult.SUCCESS);
                    d.onAdLoaded();
                  }
                })
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .withAdListener(d)
            .build();
    adLoader.loadAd(c);
  }

  @Override
  public void c() {
    // Does nothing for native ads.
  }
}
