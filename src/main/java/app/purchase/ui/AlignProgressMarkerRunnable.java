/*
 * Runnable whose run calls alignProgressMarker on the activity given at construction; it keeps no
 * other state.
 */
package app.purchase.ui;

public final class AlignProgressMarkerRunnable implements Runnable {
  private final RecordActivity activity;

  public AlignProgressMarkerRunnable(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.alignProgressMarker();
  }
}
