/*
 * Runs the two-step save end to end: addAudio lays the guide's sound under take1 from 0 ms and
 * under take2 from 1000 ms, then VideoMerger.merge joins both outputs and must call onPreviewReady
 * exactly once. A second case gives merge a path that does not exist and expects
 * FileNotFoundException with no callback. readyCalls is the counter the anonymous PreviewCallback
 * bumps; JUnit builds a fresh instance for each test method, so it starts at zero in each.
 */
package app.video.core.util;

import static app.video.core.encoder.VideoProcessorTest.media;
import static app.video.core.encoder.VideoProcessorTest.seconds;
import static app.video.core.encoder.VideoProcessorTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.media.PreviewCallback;
import app.video.core.encoder.VideoProcessor;

/** Robolectric, because a failed merge logs through the app's analytics. */
@RunWith(RobolectricTestRunner.class)
public class VideoMergerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private int readyCalls;
  private final PreviewCallback callback = new PreviewCallback() {
    @Override
    public void onPreviewReady() {
      readyCalls++;
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
    }
  };

  @Test
  public void twoStepSaveJoinsBothTakesOverTheGuideAudio() throws Exception {
    String step1 = folder.newFile("step1.mp4").getPath();
    String step2 = folder.newFile("step2.mp4").getPath();
    String out = folder.newFile("out.mp4").getPath();
    VideoProcessor.addAudio(media("take1.mp4"), media("guide.mp4"), step1, 0L);
    // The 1000 ms offset is step 1's length, so step 2's audio picks up in the guide where step
    // 1's stopped.
    VideoProcessor.addAudio(media("take2.mp4"), media("guide.mp4"), step2, 1000L);

    new VideoMerger().merge(Arrays.asList(step1, step2), out, callback);

    assertEquals(1, readyCalls);
    // Two one-second steps give 2.0 s of video; audio gets 0.07 s of slack because it ends on
    // whole AAC frames of 1024 ticks, 64 ms each at 16 kHz.
    assertEquals(2.0, seconds(track(out, "vide")), 0.001);
    assertEquals(2.0, seconds(track(out, "soun")), 0.07);
  }

  @Test
  public void mergeOfUnreadableClipThrowsWithoutCallback() throws Exception {
    String missing = folder.getRoot() + "/missing.mp4";
    try {
      new VideoMerger().merge(Arrays.asList(media("take1.mp4"), missing),
          folder.getRoot() + "/out.mp4", callback);
      // Reached only if merge returned normally despite the missing file.
      fail("merged a missing clip");
    } catch (FileNotFoundException expected) {
      // The failure has to come before the preview callback fires.
      assertEquals(0, readyCalls);
    }
  }
}
