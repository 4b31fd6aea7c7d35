package app.purchase.ui;

import java.io.File;

import app.prefs.media.PreviewCallback;
import io.reactivex.ObservableEmitter;

/**
 * The merge callback of the two-step save: when the merged video is written, its path goes on to
 * SharePathSubscriber and the chain completes. A failed merge throws, which errors the chain.
 */
public class PreviewStateListener implements PreviewCallback {
  public final ObservableEmitter<Object> emitter;
  public final File file;

  public PreviewStateListener(RecordActivity activity, ObservableEmitter<Object> emitter,
      File file) {
    this.emitter = emitter;
    this.file = file;
  }

  @Override
  public void onPreviewReady() {
    emitter.onNext(file.getPath());
    emitter.onComplete();
  }

  @Override
  public void onPreviewSizeChanged(int width, int height) {
  }
}
