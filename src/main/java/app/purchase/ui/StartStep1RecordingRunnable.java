package app.purchase.ui;

import java.io.File;

/**
 * Runnable that hands file to startStep1Recording on the activity.
 */
public final class StartStep1RecordingRunnable implements Runnable {
  private final RecordActivity activity;
  private final File file;

  public StartStep1RecordingRunnable(RecordActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public final void run() {
    activity.startStep1Recording(file);
  }
}
