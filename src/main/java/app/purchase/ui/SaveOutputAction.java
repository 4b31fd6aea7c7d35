package app.purchase.ui;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Holds no activity reference. It passes the three files, in constructor order, and the emitter to
 * static mergeAudio.
 */
public final class SaveOutputAction implements ObservableOnSubscribe<Object> {
  private final File file1;
  private final File file2;
  private final File file3;

  public SaveOutputAction(File file1, File file2, File file3) {
    this.file1 = file1;
    this.file2 = file2;
    this.file3 = file3;
  }

  @Override
  public final void subscribe(ObservableEmitter<Object> emitter) throws Exception {
    RecordActivity.mergeAudio(file1, file2, file3, emitter);
  }
}
