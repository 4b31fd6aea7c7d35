package mivedex.viewmodels;

import android.content.Context;

import com.google.android.ads.mediationtestsuite.dataobjects.AdUnit;
import com.google.android.ads.mediationtestsuite.dataobjects.Caption;
import com.google.android.ads.mediationtestsuite.dataobjects.Matchable;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An ad unit row: its name and id, and a caption per network config with its last result. The
 * search matches the name or the id. There is no batch test here, so no checkbox is shown.
 */
public class DetailItemViewModel implements ListItemViewModel, Matchable {
  public final AdUnit adUnit;
  public boolean checked;

  public DetailItemViewModel(AdUnit adUnit) {
    this.adUnit = adUnit;
  }

  public String getTitleText(Context context) {
    return adUnit.getName();
  }

  public String getDetailText(Context context) {
    return adUnit.getId();
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean shouldShowCheckbox() {
    return false;
  }

  public boolean shouldEnableCheckbox() {
    return false;
  }

  public List<Caption> getCaptions() {
    List<Caption> captions = new ArrayList<>();
    for (NetworkConfig config : adUnit.getNetworkConfigs()) {
      captions.add(new Caption(config.getAdapter().getNetwork().getName(), config.getLastTestResult()));
    }
    return captions;
  }

  @Override
  public boolean matches(CharSequence query) {
    return matches(adUnit, query);
  }

  /** Whether the ad unit's name or id contains the query, ignoring case. */
  public static boolean matches(AdUnit adUnit, CharSequence query) {
    String text = query.toString().toLowerCase(Locale.ROOT);
    return adUnit.getName().toLowerCase(Locale.ROOT).contains(text)
        || adUnit.getId().toLowerCase(Locale.ROOT).contains(text);
  }

  @Override
  public ViewType getViewType() {
    return ViewType.DETAIL_ITEM;
  }
}
