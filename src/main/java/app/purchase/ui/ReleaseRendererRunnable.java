/*
 * Runnable whose run calls releaseRenderer on the activity given at construction, adding no logic
 * of its own.
 */
package app.purchase.ui;

public final class ReleaseRendererRunnable implements Runnable {
  private final RecordActivity activity;

  public ReleaseRendererRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.releaseRenderer();
  }
}
