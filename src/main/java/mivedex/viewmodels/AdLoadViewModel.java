package mivedex.viewmodels;

import com.google.android.ads.mediationtestsuite.dataobjects.Matchable;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;

/** An ad-load row for one network config; the search keeps it with its ad unit's row. */
public class AdLoadViewModel implements ListItemViewModel, Matchable {
  public final NetworkConfig networkConfig;

  public AdLoadViewModel(NetworkConfig networkConfig) {
    this.networkConfig = networkConfig;
  }

  @Override
  public boolean matches(CharSequence query) {
    return DetailItemViewModel.matches(networkConfig.getAdUnit(), query);
  }

  @Override
  public ViewType getViewType() {
    return ViewType.AD_LOAD;
  }
}
