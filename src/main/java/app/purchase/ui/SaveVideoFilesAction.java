/*
 * Supplies the body of an RxJava Observable for the step-video save. The merge runs only when
 * something subscribes, and its result or completion reaches the chain through the emitter.
 */
package app.purchase.ui;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Defers to mergeStepVideos, passing the five files in constructor order plus the emitter. Its
 * exceptions propagate.
 */
public final class SaveVideoFilesAction implements ObservableOnSubscribe<Object> {
  /**
   * Held because mergeStepVideos is an instance method, unlike the static mergeAudio.
   */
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
  public final void subscribe(ObservableEmitter<Object> emitter) throws  Exception {
    // Runs on whichever thread the subscription happens on.
    activity.mergeStepVideos(file1, file2, file3, file4, file5, emitter);
  }
}
