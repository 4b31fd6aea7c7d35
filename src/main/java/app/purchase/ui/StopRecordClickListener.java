/*
 * Click listener that passes each click, with its view, to onStopRecordClick on the activity given
 * at construction.
 */
package app.purchase.ui;

import android.view.View;

public final class StopRecordClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public StopRecordClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onStopRecordClick(view);
  }
}
