/*
 * Click listener that passes each click, with its view, to onBackClick on the activity given at
 * construction.
 */
package app.purchase.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public BackClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackClick(view);
  }
}
