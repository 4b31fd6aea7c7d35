package app.purchase.ui;

import android.view.View;

/**
 * Forwards every click to switchCamera on the activity.
 */
public final class SwitchCameraClickListener implements View.OnClickListener {
  private final RecordActivity activity;

  public SwitchCameraClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.switchCamera(view);
  }
}
