/*
 * Click listener that passes each click, with its view, to onTimerClick on the activity given at
 * construction.
 */
package app.purchase.ui;

import android.view.View;

public final class TimerButtonClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public TimerButtonClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onTimerClick(view);
  }
}
