package app.video.core.util;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.prefs.AnalyticsTracker;
import app.prefs.media.PreviewCallback;
import app.video.core.encoder.VideoProcessor;

/**
 * Joins MP4 clips one after the other, video to video and audio to audio (remux only, so the
 * clips must share their codec settings).
 */
public class VideoMerger {
  /** Created by the first caller and reused. */
  public static VideoMerger instance;

  /**
   * Writes the clips of inputs, in order, into outPath and then tells callback; a clip that can't
   * be read or joined is logged and thrown.
   */
  public void merge(List<String> inputs, String outPath, PreviewCallback callback)
      throws Exception {
    List<Movie> clips = new ArrayList<>();
    String current = outPath;
    try {
      List<Track> videoTracks = new ArrayList<>();
      List<Track> audioTracks = new ArrayList<>();
      for (String input : inputs) {
        current = input;
        Movie clip = MovieCreator.build(input);
        clips.add(clip);
        for (Track track : clip.getTracks()) {
          if ("vide".equals(track.getHandler())) {
            videoTracks.add(track);
          } else if ("soun".equals(track.getHandler())) {
            audioTracks.add(track);
          }
        }
      }
      current = outPath;
      Movie out = new Movie();
      if (!videoTracks.isEmpty()) {
        out.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
      }
      if (!audioTracks.isEmpty()) {
        out.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
      }
      VideoProcessor.write(out, outPath);
    } catch (Exception e) {
      AnalyticsTracker.INSTANCE.logCombineFailed(new File(current).exists(), current);
      throw e;
    } finally {
      for (Movie clip : clips) {
        VideoProcessor.close(clip);
      }
    }
    callback.onPreviewReady();
  }
}
