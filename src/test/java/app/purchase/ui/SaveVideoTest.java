package app.purchase.ui;

import static app.video.core.encoder.VideoProcessorTest.media;
import static app.video.core.encoder.VideoProcessorTest.seconds;
import static app.video.core.encoder.VideoProcessorTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.prefs.StoragePaths;

/** Saving from the recording screen's finished state, as the record button does it. */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
  private final Application app = ApplicationProvider.getApplicationContext();

  @Before
  public void grant() {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** The recording screen of an effect over guide.mp4 (1 s step 1), with its takes in place. */
  private RecordActivity finishedScreen(int needCombine, String... takes) {
    for (int i = 0; i < takes.length; i++) {
      FileUtils.copy(new File(media(takes[i])),
          new File(app.getCacheDir() + "/tempEffectVideo", "tempEffect" + (i + 1) + ".mp4"));
    }
    EffectBean bean = new EffectBean("fx", 0, media("guide.mp4"), media("take1.mp4"), null, null,
        null, 1000L, 1000L, needCombine, false, null, null, null, null, 0f, null);
    Intent intent = new Intent(app, PortraitRecordActivity.class).putExtra("EffectBean", bean);
    RecordActivity activity =
        Robolectric.buildActivity(PortraitRecordActivity.class, intent).setup().get();
    if (needCombine == 1) {
      activity.showStep2FinishedState();
    } else {
      activity.showFinishedState();
    }
    activity.recordButton.performClick();
    return activity;
  }

  /** Idles the main looper until the save chain has started ShareActivity or toasted. */
  private Intent awaitShare(RecordActivity activity) throws InterruptedException {
    for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
      ShadowLooper.idleMainLooper();
      Intent next = shadowOf(activity).getNextStartedActivity();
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
    Dialog hud = ShadowDialog.getLatestDialog();
    assertTrue(hud.isShowing());

    Intent share = awaitShare(activity);

    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    String path = share.getStringExtra("type");
    assertTrue(path, path.startsWith(StoragePaths.INSTANCE.resolvePath("MagicPlus/MyVideos/magicPlus")));
    assertEquals(activity.mRenderer.previewSize.x / (float) activity.mRenderer.previewSize.y,
        share.getFloatExtra("videoRatio", 0f), 0f);
    assertEquals(1.0, seconds(track(path, "vide")), 0.001);
    assertEquals(1.0, seconds(track(path, "soun")), 0.07);
    assertFalse(hud.isShowing());
  }
}
