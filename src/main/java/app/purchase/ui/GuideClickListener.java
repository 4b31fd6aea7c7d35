/*
 * Click listener that passes each click, with its view, to onGuideClick on the activity given at
 * construction.
 */
package app.purchase.ui;

import android.view.View;

public final class GuideClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public GuideClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onGuideClick(view);
  }
}
