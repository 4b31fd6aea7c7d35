/*
 * Click listener that passes each click, with its view, to onRecordButtonClick on the activity
 * given at construction.
 */
package app.purchase.ui;

import android.view.View;

public final class RecordButtonClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public RecordButtonClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onRecordButtonClick(view);
  }
}
