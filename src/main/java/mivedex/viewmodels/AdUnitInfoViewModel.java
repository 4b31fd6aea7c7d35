package mivedex.viewmodels;

import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;

/** The info row of a page: a status line, a message, and the first failed config if any. */
public class AdUnitInfoViewModel implements ListItemViewModel {
  public CharSequence statusText;
  public CharSequence messageText;
  public NetworkConfig failedConfig;

  @Override
  public ViewType getViewType() {
    return ViewType.INFO_LABEL;
  }
}
