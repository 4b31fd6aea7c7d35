package app.purchase.ui;

import android.view.View;

/**
 * Forwards every click to onBackClick on the activity.
 */
public final class SettingsClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public SettingsClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackClick(view);
  }
}
