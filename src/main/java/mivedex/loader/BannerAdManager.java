package mivedex.loader;

import android.content.Context;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.utils.AdManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdManager extends AdManager {
  public AdView bannerView;

  public BannerAdManager(NetworkConfig adapter, AdLoadCallback callback) {
    super(adapter, callback);
  }

  /**
   * One AdView is created on first load and reused; unit id and size can be set only once, so
   * they are set when it is created, and the listener is set again before each load.
   */
  @Override
  public void loadAd(Context context) {
    if (bannerView == null) {
      bannerView = new AdView(context);
      bannerView.setAdUnitId(config.getAdUnitIdForTestLoad());
      bannerView.setAdSize(AdSize.BANNER);
    }
    bannerView.setAdListener(listener);
    bannerView.loadAd(request);
  }

  @Override
  public void show() {
    // Does nothing for banner ads.
  }
}
