package app.purchase.ui;

import android.view.View;

/**
 * Forwards every click to onDeleteClick on the activity.
 */
public final class ConfirmClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public ConfirmClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onDeleteClick(view);
  }
}
