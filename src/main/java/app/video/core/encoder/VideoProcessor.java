package app.video.core.encoder;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts the guide's sound under a recorded take (MP4 remux, no re-encoding).
 */
public final class VideoProcessor {
  private VideoProcessor() {
  }

  /**
   * Writes outPath with the video track of videoPath and the audio track of audioPath, taken
   * from audioOffsetMs on and cut to the video's length.
   */
  public static void addAudio(String videoPath, String audioPath, String outPath,
      long audioOffsetMs) throws Exception {
    Movie video = MovieCreator.build(videoPath);
    Movie audio = MovieCreator.build(audioPath);
    try {
      Movie out = new Movie();
      double videoSeconds = 0;
      for (Track track : video.getTracks()) {
        if ("vide".equals(track.getHandler())) {
          // The builder writes a kept edit list in the wrong timescale: the take plays whole without it.
          track.getEdits().clear();
          out.addTrack(track);
          videoSeconds = (double) track.getDuration() / track.getTrackMetaData().getTimescale();
          break;
        }
      }
      for (Track track : audio.getTracks()) {
        if ("soun".equals(track.getHandler())) {
          out.addTrack(clip(track, audioOffsetMs / 1000.0, audioOffsetMs / 1000.0 + videoSeconds));
          break;
        }
      }
      write(out, outPath);
    } finally {
      close(video);
      close(audio);
    }
  }

  /** The samples of track that start within [fromSeconds, toSeconds). */
  private static Track clip(Track track, double fromSeconds, double toSeconds) {
    double timescale = track.getTrackMetaData().getTimescale();
    int first = 0;
    int end = 0;
    long ticks = 0;
    for (long duration : track.getSampleDurations()) {
      if (ticks / timescale >= toSeconds) {
        break;
      }
      if (ticks / timescale < fromSeconds) {
        first++;
      }
      end++;
      ticks += duration;
    }
    return new ClippedTrack(track, first, end);
  }

  public static void write(Movie movie, String outPath) throws IOException {
    Container container = new DefaultMp4Builder().build(movie);
    try (FileOutputStream out = new FileOutputStream(outPath)) {
      container.writeContainer(out.getChannel());
    }
  }

  public static void close(Movie movie) throws IOException {
    for (Closeable track : movie.getTracks()) {
      track.close();
    }
  }
}
