package app.purchase.ui;

import java.io.File;

/**
 * Runnable that hands file to setOutputFile on the activity.
 */
public final class SaveEffectVideoRunnable implements Runnable {
  private final RecordActivity activity;
  private final File file;

  public SaveEffectVideoRunnable(RecordActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public final void run() {
    activity.setOutputFile(file);
  }
}
