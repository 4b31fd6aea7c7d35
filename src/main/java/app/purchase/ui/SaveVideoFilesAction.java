package app.purchase.ui;

import java.io.File;

/**
 * Defers to combineTwoSegments, passing the five files in constructor order plus the emitter. Its
 * exceptions propagate.
 */
public final class SaveVideoFilesAction implements l.d.l_2 {
  private final RecordActivity activity;
  private final File file1;
  private final File file2;
  private final File file3;
  private final File file4;
  private final File file5;

  public SaveVideoFilesAction(RecordActivity activity, File file1, File file2, File file3,
      File file4, File file5) {
    this.activity = activity;
    this.file1 = file1;
    this.file2 = file2;
    this.file3 = file3;
    this.file4 = file4;
    this.file5 = file5;
  }

  @Override
  public final void a(l.d.k_2 emitter) throws  Exception {
    activity.combineTwoSegments(file1, file2, file3, file4, file5, emitter);
  }
}
