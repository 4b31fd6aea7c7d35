package app.purchase.ui;

import java.io.File;

import app.prefs.media.PreviewCallback;

/**
 * Both callbacks do nothing, so preview readiness and size changes are ignored here.
 */
public class PreviewStateListener implements PreviewCallback {
  public final l.d.k_2 emitter;
  public final File file;

  public PreviewStateListener(RecordActivity activity, l.d.k_2 emitter,
      File file) {
    this.emitter = emitter;
    this.file = file;
  }

  @Override
  public void onPreviewReady() {
  }

  @Override
  public void onPreviewSizeChanged(int width, int height) {
  }
}
