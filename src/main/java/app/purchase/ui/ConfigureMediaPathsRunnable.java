package app.purchase.ui;

/**
 * Runnable that calls configureMediaPaths on the activity when run.
 */
public final class ResetRunnable implements Runnable {
  private final RecordActivity activity;

  public ResetRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.configureMediaPaths();
  }
}
