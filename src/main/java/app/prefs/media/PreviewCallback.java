package app.prefs.media;

/**
 * Told by VideoMerger.merge when the merged video is written (a failed merge throws instead).
 */
public interface PreviewCallback {
  void onPreviewReady();

  void onPreviewSizeChanged(int width, int height);
}
