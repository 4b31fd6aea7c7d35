package app.purchase.ui;

import android.view.View;

/**
 * Forwards every click to onRecordButtonClick on the activity.
 */
public final class RetakeClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public RetakeClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onRecordButtonClick(view);
  }
}
