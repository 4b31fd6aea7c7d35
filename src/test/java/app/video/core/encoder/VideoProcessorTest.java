package app.video.core.encoder;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.EditListBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.tools.Path;

public class VideoProcessorTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** The first track of the file with the handler ("vide" or "soun"). */
  public static Track track(String path, String handler) throws Exception {
    for (Track track : MovieCreator.build(path).getTracks()) {
      if (track.getHandler().equals(handler)) {
        return track;
      }
    }
    throw new AssertionError("no " + handler + " track in " + path);
  }

  public static double seconds(Track track) {
    return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
  }

  /** The video's length as a player reads it: its edit list's segments, else its track header. */
  private static double playedVideoSeconds(String path) throws Exception {
    try (IsoFile file = new IsoFile(path)) {
      for (TrackBox trak : file.getMovieBox().getBoxes(TrackBox.class)) {
        if ("vide".equals(trak.getMediaBox().getHandlerBox().getHandlerType())) {
          long duration = trak.getTrackHeaderBox().getDuration();
          EditListBox elst = Path.getPath(trak, "edts/elst");
          if (elst != null) {
            duration = 0;
            for (EditListBox.Entry entry : elst.getEntries()) {
              duration += entry.getSegmentDuration();
            }
          }
          return (double) duration / file.getMovieBox().getMovieHeaderBox().getTimescale();
        }
      }
    }
    throw new AssertionError("no video track in " + path);
  }

  public static String media(String name) {
    return VideoProcessorTest.class.getResource("/media/" + name).getPath();
  }

  @Test
  public void addAudioPutsGuideAudioFromOffsetUnderTheTake() throws Exception {
    String out = folder.newFile("step2.mp4").getPath();
    // Step 2 takes the guide's sound from step 1's length on (1 s here).
    VideoProcessor.addAudio(media("take2.mp4"), media("guide.mp4"), out, 1000L);

    Track video = track(out, "vide");
    assertEquals(track(media("take2.mp4"), "vide").getSamples().size(), video.getSamples().size());
    Track audio = track(out, "soun");
    Track guide = track(media("guide.mp4"), "soun");
    // 1024-tick AAC frames at 16 kHz: frame 16 is the first to start at or after 1 s.
    assertEquals(guide.getSamples().get(16).asByteBuffer(), audio.getSamples().get(0).asByteBuffer());
    // The take (with an edit list, as most muxers write) plays for its whole length, audio under it.
    double take = seconds(track(media("take2.mp4"), "vide"));
    assertEquals(take, playedVideoSeconds(out), 0.001);
    assertEquals(take, seconds(audio), 0.07);
  }
}
