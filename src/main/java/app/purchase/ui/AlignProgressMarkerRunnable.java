package app.purchase.ui;

/**
 * Runnable that calls alignProgressMarker on the activity when run.
 */
public final class ShowResultRunnable implements Runnable {
  private final RecordActivity activity;

  public ShowResultRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.alignProgressMarker();
  }
}
