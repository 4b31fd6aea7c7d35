/*
 * Saves finished takes through the recording screen's record button and waits until ShareActivity
 * starts or a toast appears. finishedScreen copies prepared take videos into the cache's
 * tempEffectVideo folder under the names the screen reads. It then opens a portrait screen on an
 * effect over guide.mp4, puts the screen straight into the one- or two-step finished state and
 * taps record. awaitShare alternates main-looper idles with 50 ms sleeps so that work finishing
 * elsewhere can post back. The checks use VideoProcessorTest's media, track and seconds helpers to
 * test the saved file's location, ratio extra and track lengths, and that failures toast, close
 * the progress dialog and leave the video folder empty.
 */
package app.purchase.ui;

import static app.video.core.encoder.VideoProcessorTest.media;
import static app.video.core.encoder.VideoProcessorTest.seconds;
import static app.video.core.encoder.VideoProcessorTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.FileUtils;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.ui.PortraitRecordActivity;
import com.sylatec.magi.ui.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import org.mp4parser.muxer.Track;

import app.prefs.StoragePaths;

/** Saving from the recording screen's finished state, as the record button does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveVideoTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void grant() {
    // Both are granted up front, so neither opening the camera nor saving stops to ask.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The storage root is fixed for the JVM, so earlier tests' videos are cleared.
    FileUtils.deleteAllInDir(StoragePaths.INSTANCE.getVideoFolder());
  }

  /** The recording screen of an effect over guide.mp4 (1 s step 1), with its takes in place. */
  private RecordActivity finishedScreen(int needCombine, String... takes) {
    for (int i = 0; i < takes.length; i++) {
      // takes[i] becomes tempEffect(i + 1).mp4, so take1 is step 1's file and take2 step 2's; with
      // no takes the folder stays as earlier tests left it.
      FileUtils.copy(new File(media(takes[i])),
          new File(app.getCacheDir() + "/tempEffectVideo", "tempEffect" + (i + 1) + ".mp4"));
    }
    // Both step durations are 1000 ms, with no lyrics or tips; the second source is null even for
    // two steps, so step 2 relies on its copied take alone.
    EffectBean bean = new EffectBean("fx", 0, media("guide.mp4"), media("take1.mp4"), null,
        new File("../stubs/server/data/files/guide.png").getAbsolutePath(),
        null, 1000L, 1000L, needCombine, false, null, null, null, null, 0f, null);
    Intent intent = new Intent(app, PortraitRecordActivity.class).putExtra("EffectBean", bean);
    RecordActivity activity =
        Robolectric.buildActivity(PortraitRecordActivity.class, intent).setup().get();
    // The finished state is set directly, skipping the countdown and the recording.
    if (needCombine == 1) {
      activity.showStep2FinishedState();
    } else {
      activity.showFinishedState();
    }
    // In the finished state a record tap starts the save, with camera and storage already granted.
    activity.recordButton.performClick();
    return activity;
  }

  /** Idles the main looper until the save chain has started ShareActivity or toasted. */
  private Intent awaitShare(RecordActivity activity) throws InterruptedException {
    // Up to 200 rounds of 50 ms, about 10 s, stopping early once any toast exists; that is why the
    // failure test resets toasts between its saves.
    for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
      ShadowLooper.idleMainLooper();
      Intent next = shadowOf(activity).getNextStartedActivity();
      // Returns the first started activity; null means a toast came or time ran out.
      if (next != null) {
        return next;
      }
      Thread.sleep(50);
    }
    return null;
  }

  @Test
  public void oneStepSaveOpensShareOnTheTakeWithGuideAudio() throws Exception {
    RecordActivity activity = finishedScreen(0, "take1.mp4");
    // Read right after the tap: the latest dialog is the progress dialog, which must be gone once
    // share opens.
    Dialog hud = ShadowDialog.getLatestDialog();
    assertTrue(hud.isShowing());

    Intent share = awaitShare(activity);

    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    // The saved video's path travels in the "type" extra.
    String path = share.getStringExtra("type");
    assertTrue(path, path.startsWith(StoragePaths.INSTANCE.resolvePath("MagicPlus/MyVideos/magicPlus")));
    // The ratio must equal the renderer's preview width over its height exactly, hence the zero
    // delta.
    assertEquals(activity.mRenderer.previewSize.x / (float) activity.mRenderer.previewSize.y,
        share.getFloatExtra("videoRatio", 0f), 0f);
    // The video is exactly the 1 s take; the audio gets 0.07 s of slack because its samples need
    // not end on the video's last frame.
    assertEquals(1.0, seconds(track(path, "vide")), 0.001);
    assertEquals(1.0, seconds(track(path, "soun")), 0.07);
    assertFalse(hud.isShowing());
  }

  @Test
  public void twoStepSaveMergesBothTakesWithGuideAudioFromSourceDuration() throws Exception {
    RecordActivity activity = finishedScreen(1, "take1.mp4", "take2.mp4");

    String path = awaitShare(activity).getStringExtra("type");

    assertTrue(path, path.startsWith(StoragePaths.INSTANCE.resolvePath("MagicPlus/MyVideos/magicPlus")));
    // Two 1 s takes merge into 2 s of video.
    assertEquals(2.0, seconds(track(path, "vide")), 0.001);
    Track audio = track(path, "soun");
    assertEquals(2.0, seconds(audio), 0.07);
    // Step 1 holds the guide's first 16 frames; step 2's sound goes on from its 1 s mark (frame 16).
    assertEquals(track(media("guide.mp4"), "soun").getSamples().get(16).asByteBuffer(),
        audio.getSamples().get(16).asByteBuffer());
  }

  @Test
  public void failedSavesToastAndLeaveNoVideo() throws Exception {
    // One step with no take: the empty output made up front must go again.
    assertNull(awaitShare(finishedScreen(0)));
    // The failure toast uses the generating_video_failded string as it is named in the resources.
    assertEquals(app.getString(R.string.generating_video_failded), ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // Two steps without step 2's take: the merge never runs.
    ShadowToast.reset();
    assertNull(awaitShare(finishedScreen(1, "take1.mp4")));
    assertEquals(app.getString(R.string.generating_video_failded), ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // grant emptied the folder before the test, so any file left here would come from one of the
    // two failed saves.
    assertEquals(0, new File(StoragePaths.INSTANCE.getVideoFolder()).list().length);
  }
}
