/*
 * Click listener that passes each click, with its view, to onDeleteClick on the activity given at
 * construction.
 */
package app.purchase.ui;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public DeleteClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onDeleteClick(view);
  }
}
