package mivedex.loader;

import android.content.Context;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.utils.AdManager;
import com.google.android.gms.ads.InterstitialAd;

/** Manages an interstitial ad. */
public class InterstitialAdManager extends AdManager {
  public InterstitialAd interstitialAd;

  /**
   * Default constructor for {@link InterstitialAdManager} that initializes configuration and
   * callback data.
   */
  public InterstitialAdManager(NetworkConfig adapter, AdLoadCallback callback) {
    super(adapter, callback);
  }

  /** Loads an interstitial ad. */
  @Override
  public void loadAd(Context context) {
    // Created on the first load and reused; the unit id can be set only once, so it is set then,
    // and the listener is set again before each load.
    if (interstitialAd == null) {
      interstitialAd = new InterstitialAd(context);
      interstitialAd.setAdUnitId(config.getAdUnitIdForTestLoad());
    }
    interstitialAd.setAdListener(listener);
    interstitialAd.loadAd(request);
  }

  /** Displays the ad if it's been loaded. */
  @Override
  public void show() {
    // Calling this before a load has finished does nothing.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
  }
}
