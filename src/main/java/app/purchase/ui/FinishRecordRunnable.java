/*
 * Runnable whose run calls configureStep1Media on the activity given at construction, adding no
 * logic of its own.
 */
package app.purchase.ui;

public final class FinishRecordRunnable implements Runnable {
  private final RecordActivity activity;

  public FinishRecordRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.configureStep1Media();
  }
}
