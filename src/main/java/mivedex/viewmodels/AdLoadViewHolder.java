/*
 * Each tap sets loading, disables the button and starts a new loader from newAdManager with this
 * holder as callback. Either outcome clears loading, redraws the button and the status from the
 * config, and passes the result on to the view's context when that context implements
 * AdLoadCallback, as AdUnitsActivity does.
 */
package mivedex.viewmodels;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.utils.AdManager;

import mivedex.R;
import mivedex.loader.BannerAdManager;
import mivedex.loader.InterstitialAdManager;
import mivedex.loader.NativeAdManager;
import mivedex.loader.RewardedVideoAdManager;

/**
 * An ad-load row: its button test-loads one ad of the ad unit's format for the network config.
 * The result lands on the config; a host Activity that is an AdLoadCallback is told too.
 */
public class AdLoadViewHolder extends RecyclerView.ViewHolder implements AdLoadCallback {
  /**
   * Must be set before the button is tapped or updateStatus runs; both dereference it.
   */
  public NetworkConfig networkConfig;
  public boolean loading;
  public final TextView title;
  public final TextView status;
  public final Button loadButton;

  public AdLoadViewHolder(View view) {
    super(view);
    title = view.findViewById(R.id.gmts_title_text);
    status = view.findViewById(R.id.gmts_detail_text);
    loadButton = view.findViewById(R.id.gmts_action_button);
    loadButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Disabling the button first keeps a second tap from starting a parallel load before a
            // callback arrives.
            loading = true;
            invalidateControlButtons();
            newAdManager(networkConfig, AdLoadViewHolder.this).loadAd(v.getContext());
          }
        });
  }

  /** The test loader for the format of the config's ad unit (banner unless named otherwise). */
  public static AdManager newAdManager(NetworkConfig config, AdLoadCallback callback) {
    // Any format other than the three named, such as "banner", gets a banner loader; a null format
    // throws NullPointerException, as a Java switch on a null String does.
    switch (config.getAdUnit().getFormat()) {
      case "interstitial":
        return new InterstitialAdManager(config, callback);
      case "rewarded":
        return new RewardedVideoAdManager(config, callback);
      case "native":
        return new NativeAdManager(config, callback);
      default:
        return new BannerAdManager(config, callback);
    }
  }

  public void invalidateControlButtons() {
    loadButton.setEnabled(!loading);
    loadButton.setText(loading ? R.string.gmts_loading : R.string.gmts_load_ad);
  }

  /**
   * Shows the network's name, the name of the last TestResult, and that config's tint colour.
   */
  public void updateStatus() {
    title.setText(networkConfig.getAdapter().getNetwork().getName());
    status.setText(networkConfig.getLastTestResult().name());
    status.setTextColor(ContextCompat.getColor(itemView.getContext(), networkConfig.getTintColorResource()));
  }

  @Override
  public void onAdLoaded(AdManager manager) {
    loaded();
    Context context = itemView.getContext();
    // Through this, the activity rebuilds its pages, which can move the ad unit to the other tab.
    if (context instanceof AdLoadCallback) {
      ((AdLoadCallback) context).onAdLoaded(manager);
    }
  }

  @Override
  public void onAdFailedToLoad(AdManager manager, int errorCode) {
    loaded();
    Context context = itemView.getContext();
    if (context instanceof AdLoadCallback) {
      ((AdLoadCallback) context).onAdFailedToLoad(manager, errorCode);
    }
  }

  private void loaded() {
    loading = false;
    invalidateControlButtons();
    updateStatus();
  }
}
