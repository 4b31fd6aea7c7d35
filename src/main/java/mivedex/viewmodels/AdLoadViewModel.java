package mivedex.viewmodels;

import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;

/** An ad-load row for one network config. */
public class AdLoadViewModel implements ListItemViewModel {
  public final NetworkConfig networkConfig;

  public AdLoadViewModel(NetworkConfig networkConfig) {
    this.networkConfig = networkConfig;
  }

  @Override
  public ViewType getViewType() {
    return ViewType.AD_LOAD;
  }
}
