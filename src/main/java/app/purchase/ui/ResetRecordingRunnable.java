package app.purchase.ui;

/**
 * Runnable that calls resetRecording on the activity when run.
 */
public final class UpdateUiRunnable implements Runnable {
  private final RecordActivity activity;

  public UpdateUiRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.resetRecording();
  }
}
