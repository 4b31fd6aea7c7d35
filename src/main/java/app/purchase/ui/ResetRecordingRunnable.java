/*
 * Runnable whose run calls resetRecording on the activity given at construction, adding no logic
 * of its own.
 */
package app.purchase.ui;

public final class ResetRecordingRunnable implements Runnable {
  private final RecordActivity activity;

  public ResetRecordingRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.resetRecording();
  }
}
