package app.purchase.ui;

import android.view.View;

/**
 * Forwards every click to onGuideClick on the activity.
 */
public final class CancelClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public CancelClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onGuideClick(view);
  }
}
