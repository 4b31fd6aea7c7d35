/*
 * Runnable whose run calls updatePreviewSize on the activity given at construction, adding no
 * logic of its own.
 */
package app.purchase.ui;

public final class UpdatePreviewSizeRunnable implements Runnable {
  private final RecordActivity activity;

  public UpdatePreviewSizeRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.updatePreviewSize();
  }
}
