/*
 * Runnable whose run calls configureMediaPaths on the activity given at construction, adding no
 * logic of its own.
 */
package app.purchase.ui;

public final class ConfigureMediaPathsRunnable implements Runnable {
  private final RecordActivity activity;

  public ConfigureMediaPathsRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.configureMediaPaths();
  }
}
