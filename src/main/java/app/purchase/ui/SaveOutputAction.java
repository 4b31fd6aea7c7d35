package app.purchase.ui;

import java.io.File;

/**
 * Holds no activity reference. It passes the three files, in constructor order, and the emitter to
 * static mergeVideoSegments.
 */
public final class SaveOutputAction implements l.d.l_2 {
  private final File file1;
  private final File file2;
  private final File file3;

  public SaveOutputAction(File file1, File file2, File file3) {
    this.file1 = file1;
    this.file2 = file2;
    this.file3 = file3;
  }

  @Override
  public final void a(l.d.k_2 emitter) throws Exception {
    RecordActivity.mergeVideoSegments(file1, file2, file3, emitter);
  }
}
