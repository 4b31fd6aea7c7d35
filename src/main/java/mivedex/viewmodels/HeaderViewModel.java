package mivedex.viewmodels;

import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;

/** A section header row; an iconResource below 0 shows no icon. */
public class HeaderViewModel implements ListItemViewModel {
  public CharSequence titleText;
  public int iconResource = -1;

  public HeaderViewModel(CharSequence titleText) {
    this.titleText = titleText;
  }

  @Override
  public ViewType getViewType() {
    return ViewType.HEADER;
  }
}
